/*
 * Tests XmlConfig.parse on two cases: a file written to the app's private files folder, and a name
 * that is found nowhere.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class XmlConfigTest {

    // the stored XML's top-level values are read in, trimmed
    @Test
    public void parseReadsStoredValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // openFileOutput writes into the files folder, where parse is expected to find the file.
        try (FileOutputStream out = context.openFileOutput("settings.xml", Context.MODE_PRIVATE)) {
            out.write("<config>\n  <volume>7</volume>\n  <title> Hello </title>\n</config>".getBytes("UTF-8"));
        }
        XmlConfig config = new XmlConfig();
        config.parse(context, "settings.xml");
        assertEquals("7", config.values.get("volume"));
        assertEquals("Hello", config.values.get("title"));
        // The values hold both entries while getItemCount stays 0, so top-level values are not
        // counted as items.
        assertEquals(0, config.getItemCount());
    }

    // a file in neither the files folder nor the assets leaves the config empty
    @Test
    public void missingFileLeavesConfigEmpty() {
        XmlConfig config = new XmlConfig();
        config.parse(RuntimeEnvironment.getApplication(), "absent.xml");
        // With no file, the raw XML text stays null and no values are read.
        assertNull(config.getXmlText());
        assertEquals(0, config.values.size());
    }
}
