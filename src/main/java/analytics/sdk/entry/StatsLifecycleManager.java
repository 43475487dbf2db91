/*
 * Wraps the event service and a set of UsageTimer objects keyed by an integer activation flag.
 * Events and string callbacks go straight to ServiceManager, and init must run first to initialize
 * it. setActiveFlag should be called before onActivityCreate, because the timer is filed under
 * whatever flag is current. resumeAll and pauseAll call start and pause on every timer.
 * resumeForActivity calls onResume only for the configured notice activity, and stopAll calls
 * onPause.
 */
package analytics.sdk.entry;

import android.app.Activity;
import android.text.TextUtils;

import app.config.loader.StartupConfig;
import app.device.info.PrefsStore;
import app.device.info.LogUtils;
import app.core.callback.StringCallback;
import app.events.impl.ServiceManager;
import app.singleton.Singleton;
import analytics.common.util.text.codec.StringDecoder;
import analytics.common.util.text.codec.TextDecoder;

import java.util.HashMap;
import java.util.Iterator;

// manages the usage timers and forwards events to the event service
public class StatsLifecycleManager extends Singleton{

    public static StatsLifecycleManager sharedInstance() {
        return (StatsLifecycleManager) Singleton.getInstance(StatsLifecycleManager.class);
    }

    public void event(String event, HashMap<String, String> params) {
        ServiceManager.getInstance().sendEvent(event,params);
    }

    /**
     * usage timers by key
     */
    public final HashMap<Integer, UsageTimer> timers = new HashMap<>();
    /**
     * Defaults to 0, so timers created before any setActiveFlag call are filed under key 0.
     */
    public int activeFlag;

    /**
     * initializes the event service
     */
    public void init() {
        ServiceManager.getInstance().initialize();
    }

    // starts the usage timer of the current activation flag once an activity is created
    public void onActivityCreate() {
        // Keeps one timer per flag; another create with the same flag neither replaces nor
        // restarts the existing timer.
        if (!timers.containsKey(activeFlag)) {
            UsageTimer timer = new UsageTimer();
            timers.put(activeFlag, timer);
            timer.start();
        }
    }

    public void setActiveFlag(int flag) {
        activeFlag = flag;
    }

    public void setVersionCode(int code) {
        // Stores the code in PrefsStore under a decoded key.
        PrefsStore.putInt(StringDecoder.decode(new byte[]{},219),code);
    }

    //启动所有计时器
    public void resumeAll() {
        // UsageTimer.start moves the mark to now without adding the time before it, so resuming a
        // running timer drops that interval. Call pauseAll first to keep it.
        if (timers.size() > 0) {
            Iterator<UsageTimer> iterator = timers.values().iterator();
            while (iterator.hasNext()) {
                UsageTimer timer = iterator.next();
                timer.start();
            }
        }
    }

    //暂停所有计时器
    public void pauseAll() {
        // pause adds whole elapsed seconds and moves the mark, so timers keep running: a mark at
        // 10,000 ms paused at 15,500 ms adds 5 seconds, drops the 500 ms and sets the mark to
        // 15,500.
        if (timers.size() > 0) {
            Iterator<UsageTimer> iterator = timers.values().iterator();
            while (iterator.hasNext()) {
                UsageTimer timer = iterator.next();
                timer.pause();
            }
        }
    }

    public void trackTimer(StringCallback callback) {
        ServiceManager.getInstance().registerCallback(callback);
    }

    // notifies the timers when the configured notice activity resumes
    public void resumeForActivity(Activity activity) {
        if (activity != null) {
            String activityName = activity.getLocalClassName();
            // TextUtils.equals tolerates a null notice setting, which never matches a real class
            // name.
            boolean isFromNotice = TextUtils.equals(activityName,
                    StartupConfig.getInstance().getNotice());
            if (isFromNotice && timers.size() > 0) {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{},22),
                        TextDecoder.decode(new byte[]{},225));
                Iterator<UsageTimer> iterator = timers.values().iterator();
                while (iterator.hasNext()) {
                    UsageTimer timer = iterator.next();
                    timer.onResume();
                }
            }
        }
    }

    //暂停所有计时器
    public void stopAll() {
        // onPause adds the elapsed time and zeroes the mark, so later pauseAll calls add nothing
        // until a resume sets a new mark.
        if (timers.size() > 0) {
            Iterator<UsageTimer> iterator = timers.values().iterator();
            while (iterator.hasNext()) {
                UsageTimer timer = iterator.next();
                timer.onPause();
            }
        }
    }
}
