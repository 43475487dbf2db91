package ads.sdk.lib.base.core.common;

import android.os.Handler;
import android.os.Looper;

// Runs a task on the main thread after a delay and then again every period, until cancelled.
public class RepeatingTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable tick;

    public void start(long delayMillis, final long periodMillis, final Runnable task) {
        cancel();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (tick == this) {
                    handler.postDelayed(this, periodMillis);
                }
            }
        };
        handler.postDelayed(tick, delayMillis);
    }

    public void cancel() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
