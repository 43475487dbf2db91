package analytics.sdk.entry;

import com.deviceinfo.DeviceInfo;

import app.device.info.PrefsStore;
import analytics.common.util.text.codec.StringDecoder;
import analytics.common.util.text.codec.TextDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageTimer {


    public long sessionSeconds;
    public long resumeTimestamp;
    public long dailySeconds;
    public long todaySeconds;
    public long totalSeconds;

    // carries on from the stored totals
    public UsageTimer() {
        totalSeconds = PrefsStore.getLong(TextDecoder.decode(new byte[]{},161),0);
        todaySeconds = isToday() ? PrefsStore.getLong(StringDecoder.decode(new byte[]{},198),0) : 0;
        dailySeconds = isWithinLastDay() ? PrefsStore.getLong(TextDecoder.decode(new byte[]{},76),0) : 0;
    }

    /**
     * for new items, start the timer; a new day or 24-hour span starts its count again
     */
    public void start() {
        if (!isToday()) {
            todaySeconds = 0;
            PrefsStore.putString(TextDecoder.decode(new byte[]{},155),getTodayDate());
        }
        if (!isWithinLastDay()) {
            dailySeconds = 0;
            PrefsStore.putLong(TextDecoder.decode(new byte[]{},26),System.currentTimeMillis());
        }
        resumeTimestamp = DeviceInfo.getBootElapsedMillis();
    }

    /**
     * while app or page is resumed
     */
    public void onResume() { start(); }

    /**
     * while app or page is paused
     */
    public void onPause() {
        accumulate();
        resumeTimestamp = 0;
    }

    /**
     * adds the time elapsed since the last mark
     */
    public void pause() { accumulate(); }

    /**
     * adds the seconds since the last mark to the counters and stores them
     */
    public void accumulate() {
        if (resumeTimestamp > 0) {
            long elapsed = (DeviceInfo.getBootElapsedMillis() - resumeTimestamp) / 1000;
            if (elapsed > 0) {
                sessionSeconds += elapsed;
                totalSeconds += elapsed;
                PrefsStore.putLong(TextDecoder.decode(new byte[]{},161),totalSeconds);
                if (isToday()) {
                    todaySeconds += elapsed;
                    PrefsStore.putLong(StringDecoder.decode(new byte[]{},198),todaySeconds);
                }
                if (isWithinLastDay()) {
                    dailySeconds += elapsed;
                    PrefsStore.putLong(TextDecoder.decode(new byte[]{},76),dailySeconds);
                }
            }
            resumeTimestamp = DeviceInfo.getBootElapsedMillis();
        }
    }

    /**
     *  whether 'date' is today, in default format
     */
    public boolean isToday() {
        return PrefsStore.getString(TextDecoder.decode(new byte[]{},155),"").equals(getTodayDate());
    }

    /**
     *  whether the interval of 'date' is under 24 hours
     */
    public boolean isWithinLastDay() {
        long interval = System.currentTimeMillis()
                - PrefsStore.getLong(TextDecoder.decode(new byte[]{},26),0);
        return interval > 0 && interval <= 1000 * 60 * 60 * 24;
    }

    /**
     *  get current date by default format
     */
    public final String getTodayDate() {
        SimpleDateFormat format = new SimpleDateFormat(TextDecoder.decode(new byte[]{},110), Locale.CHINA);
        return format.format(new Date(System.currentTimeMillis()));
    }
}
