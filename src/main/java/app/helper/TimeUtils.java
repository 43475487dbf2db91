/*
 * Millisecond constants and a check of whether a span of time has run out.
 */
package app.helper;

public final class TimeUtils {
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final long MILLIS_PER_DAY = 24L * MILLIS_PER_HOUR;

    // Whether at least duration ms have passed since start.
    public static boolean isExpired(long start, long duration) {
        // Equal counts as expired: start 1000, duration 500 and now 1500 give true.
        return System.currentTimeMillis() - start >= duration;
    }
}
