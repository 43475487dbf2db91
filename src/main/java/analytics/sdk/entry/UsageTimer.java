package analytics.sdk.entry;

import com.deviceinfo.DeviceInfo;

import app.device.info.MmkvHelper;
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

    /**
     * for new items, start the timer
     */
    public void start() {
        resumeTimestamp = DeviceInfo.getBootElapsedMillis();
    }

    /**
     * while app or page is resumed
     */
    public void onResume() { }

    /**
     * while app or page is paused
     */
    public void onPause() { }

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
                MmkvHelper.putLong(TextDecoder.decode(new byte[]{},161),totalSeconds);
                if (isToday()) {
                    todaySeconds += elapsed;
                    MmkvHelper.putLong(StringDecoder.decode(new byte[]{},198),todaySeconds);
                }
                if (isWithinLastDay()) {
                    dailySeconds += elapsed;
                    MmkvHelper.putLong(TextDecoder.decode(new byte[]{},76),dailySeconds);
                }
            }
            resumeTimestamp = DeviceInfo.getBootElapsedMillis();
        }
    }

    /**
     *  whether 'date' is today, in default format
     */
    public boolean isToday() {
        return MmkvHelper.getString(TextDecoder.decode(new byte[]{},155),"").equals(getTodayDate());
    }

    /**
     *  whether the interval of 'date' is under 24 hours
     */
    public boolean isWithinLastDay() {
        long interval = System.currentTimeMillis()
                - MmkvHelper.getLong(TextDecoder.decode(new byte[]{},26),0);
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
