/*
 * Tracks the first and most recent launch times in milliseconds, saved through PrefsStore, and
 * gives the time elapsed since each. init() has to run at launch before the queries: it loads the
 * first-launch time, storing the current time if none exists, then records the current time as the
 * last launch. Both queries return zero when the clock reads at or before the stored time.
 */
package app.device.info;

import app.singleton.Singleton;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class UsageTimer extends Singleton{
    public long firstLaunchMillis;
    public long lastLaunchMillis;

    public static UsageTimer shared() {
        return (UsageTimer) Singleton.getInstance(UsageTimer.class);
    }

    public int secondsSinceLast() {
        int diff = 0;
        long time = System.currentTimeMillis();
        // A clock set earlier than the last launch yields 0 rather than a negative count.
        if (time > this.lastLaunchMillis) {
            // Whole seconds truncated, e.g. 2,999 ms counts as 2.
            diff = (int) ((time - this.lastLaunchMillis) / 1000);
        }
        return diff;
    }

    public long millisSinceFirstLaunch() {
        long time = System.currentTimeMillis();
        if (time > this.firstLaunchMillis) {
            return time - this.firstLaunchMillis;
        }
        return 0;
    }

    public void init() {
        long now = System.currentTimeMillis();
        this.firstLaunchMillis = PrefsStore.getLong(StringDecoder2.decode(new byte[]{}, 157), 0);

        // Zero is the default for an absent value, so on the first run the current time becomes
        // the first launch.
        if (0 == this.firstLaunchMillis) {
            this.firstLaunchMillis = now;
            PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 103), now);
        }

        long previousLaunchMillis = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 19), 0);
        int previousLaunchState = 0 < previousLaunchMillis ? -1 : 0 == previousLaunchMillis ? 0 : 1;

        PrefsStore.putLong(StringDecoder2.decode(new byte[]{}, 78), now);
        this.lastLaunchMillis = now;
    }
}
