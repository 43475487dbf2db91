/*
 * Content observer that, on each change notification, re-runs the owner's blocking requestAndWait
 * with the type and key it was built with, or logs an error when it has no owner.
 */
package sdk.identifier.provider;

import android.database.ContentObserver;
import android.util.Log;

import strings.encrypt.EncryptService;
import strings.encrypt.KeyEncryptService;

public class ValueObserver extends ContentObserver {

    public IdentifierManager owner;
    public int type;
    public String key;

    public ValueObserver(IdentifierManager owner, int type, String key) {
        // With a null Handler, onChange runs on the thread that delivers the notification, so
        // requestAndWait blocks that thread for up to 2000 ms.
        super(null);
        this.owner = owner;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner != null) {
            owner.requestAndWait(type, key);
        } else {
            Log.e(EncryptService.get(new byte[]{}, 49), KeyEncryptService.getNewKey(new byte[]{}, 24));
        }
    }
}
