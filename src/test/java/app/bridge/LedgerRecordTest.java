/*
 * Checks LedgerRecord's JSON text against its values map and its enabled flag.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LedgerRecordTest {

    @Test
    public void recordWritesItsValuesAsJson() throws Exception {
        LedgerRecord record = new LedgerRecord("gold", 7, "Gold", "sub", "desc", "coin", 1, 5, 2, "g", true);

        JSONObject json = new JSONObject(record.toString());
        // Equal key counts plus a match on every key mean the JSON holds exactly the map's
        // entries. Each value is compared in its String.valueOf form, so 7 must appear as "7".
        assertEquals(record.values.size(), json.length());
        for (String key : record.values.keySet()) {
            assertEquals(String.valueOf(record.values.get(key)), json.getString(key));
        }
    }

    @Test
    public void enabledFlagFollowsTheEnabledArgument() {
        // isEnabled returns an int: 1 when the last argument is true, 0 when it is false.
        assertEquals(1, new LedgerRecord("a", 1, "", "", "", "", 1, 0, 0, "", true).isEnabled());
        assertEquals(0, new LedgerRecord("a", 1, "", "", "", "", 1, 0, 0, "", false).isEnabled());
    }
}
