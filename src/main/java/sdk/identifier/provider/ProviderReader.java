/*
 * Runs a single ContentResolver query for a request type and returns one column from the first row
 * of the result, or null when the cursor is null or empty.
 */
package sdk.identifier.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import strings.encrypt.EncryptService;
import strings.encrypt.KeyEncryptService;

public class ProviderReader {

    public Context context;

    public ProviderReader(Context context) {
        this.context = context;
    }

    // 按类型（及键）选择 Uri，查询 ContentProvider 并返回第一行对应列的值
    public String queryValue(int s, String key) {

        String value = null;

        Uri uri = null;

        // Types 0 and 4 map to fixed URIs, and types 1 and 2 append the caller's key to a base URI
        // string.
        switch (s) {
            case 0:
                uri = Uri.parse(EncryptService.get(new byte[]{}, 204));
                break;
            case 1:
                uri = Uri.parse(EncryptService.get(new byte[]{}, 219) + key);
                break;
            case 2:
                uri = Uri.parse(KeyEncryptService.getNewKey(new byte[]{}, 59) + key);
                break;
            case 3:
                break;
            case 4:
                uri = Uri.parse(EncryptService.get(new byte[]{}, 217));
                break;
        }

        Cursor crs = context.getContentResolver().query(uri, null, null, null, null);

        // A null cursor is only logged; an empty cursor skips the read. Both leave value null, and
        // the cursor is closed whenever one was returned.
        if (crs != null) {
            if (crs.moveToNext()) {
                // Only the first row is read, and any further rows are ignored.
                int index = crs.getColumnIndex(EncryptService.get(new byte[]{}, 114));
                value = crs.getString(index);
            }
            crs.close();
        } else {
            Log.d(EncryptService.get(new byte[]{}, 118), KeyEncryptService.getNewKey(new byte[]{}, 22));
        }
        return value;
    }
}
