/*
 * Keeps one on/off flag as a string in a lazily created PrefsStore that all methods share through
 * the static store field.
 */
package app.helper;

import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class FlagStore {

    public static PrefsStore store;

    public static boolean isEnabled() {
        // Whichever method first finds store null decides the name the shared store is built with.
        if (store == null) {
            store = new PrefsStore(StringDecoder.decode(new byte[]{}, 70));
        }

        // Reads the value with a decoded default and counts the flag as on only when it equals one
        // decoded string exactly; TextUtils.equals also copes with null.
        return TextUtils.equals(store.getString(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 61)),
                StringDecoder2.decode(new byte[]{}, 223));
    }

    public static void setEnabled(boolean debugMode) {

        if (store == null) {
            store = new PrefsStore(StringDecoder2.decode(new byte[]{}, 182));
        }

        store.putString(StringDecoder2.decode(new byte[]{}, 32), debugMode ? StringDecoder2.decode(new byte[]{}, 46) : StringDecoder.decode(new byte[]{}, 193));
    }

    public static boolean isEnabledOrForced(boolean force) {
        if (force) {
            return true;
        }

        return isEnabled();
    }
}
