package sdk.agreement;

import android.content.Context;
import android.content.SharedPreferences;

// The user's consent to the agreement, and whom to tell when the consent dialog closes.
public class CacheItem {
    private static CacheItem instance;
    private final SharedPreferences prefs;
    public Listener enabled;

    public interface Listener {
        // consent given: the game goes on
        void stop();

        // consent declined
        void close();
    }

    private CacheItem(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("agreement", Context.MODE_PRIVATE);
    }

    public static synchronized CacheItem get(Context context) {
        if (instance == null) {
            instance = new CacheItem(context);
        }
        return instance;
    }

    public boolean isSaved() {
        return prefs.getBoolean("accepted", false);
    }

    public void save() {
        prefs.edit().putBoolean("accepted", true).apply();
    }

    public void clear() {
        prefs.edit().remove("accepted").apply();
    }
}
