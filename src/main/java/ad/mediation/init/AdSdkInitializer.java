/*
 * Runs one-time setup of the mediation ad SDK through a shared instance. init builds the SDK
 * config from the host package name and a stored device counter, logs one field read from a
 * tracking action, then starts the SDK asynchronously. The listener sets the initialized flag and
 * reports success on the main thread. After that, later init calls answer the callback at once
 * without starting the SDK again, while a failure only clears the flag and never reaches the
 * callback.
 */
package ad.mediation.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.deviceinfo.DeviceInfo;

import app.device.info.MainThread;
import app.device.info.LogUtils;
import app.sdk.ads.SdkManager;
import ad.util.text.codec.strings.StringDecoder;
import ad.util.text.codec.strings.StringDecoder2;

public class AdSdkInitializer {
    public static AdSdkInitializer instance;
    public String logPrefix = StringDecoder2.decode(new byte[]{}, 187);
    /**
     * Lets only the first SDK success set the flag and notify: it goes from 0 to 1 then and is
     * never reset, so later successes do nothing.
     */
    public int pendingCount;
    public boolean initialized = false;

    public static AdSdkInitializer getInstance() {
        if (instance == null) {
            instance = new AdSdkInitializer();
        }
        return instance;
    }

    public String getAppName() {
        try {
            Context appContext = SdkManager.getSharedManager().getApplication();
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(appContext.getPackageName(), 0);
            return pm.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry gives an empty app name instead of an exception, and that
            // name is still passed to the SDK.
            return "";
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(String appId, final InitCallback callback) {
        String logTag;
        // On this path the callback runs at once on the calling thread, not posted to the main
        // thread as on first success.
        if (this.initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            String formatted = this.logPrefix + StringDecoder2.decode(new byte[]{}, 46);
            logTag = StringDecoder2.decode(new byte[]{}, 237);
            LogUtils.logInfo(logTag, formatted);
            return;
        }
        // Staging is on only when the host package name equals the decoded constant.
        boolean isStaging = TextUtils.equals(SdkManager.getSharedManager().getApplication().getPackageName(), StringDecoder.decode(new byte[]{}, 147));
        String appName = getAppName();
        // Debug is on only when the stored counter is exactly 1.
        boolean isDebug = DeviceInfo.getStoredCounter() == 1;
        MIMOAdSdkConfig build = new MIMOAdSdkConfig.Builder().setDebug(isDebug).setStaging(isStaging).build();
        try {
            // The action is built only to read one field for the log. Any exception is swallowed
            // so this logging cannot stop initialization.
            String lastBundleId = new BaseAction.Builder(SdkManager.getSharedManager().getApplication()).action(StringDecoder.decode(new byte[]{}, 70)).tagId("").triggerId("").build().mContent.optString(StringDecoder2.decode(new byte[]{}, 53));
            logTag = StringDecoder2.decode(new byte[]{}, 141);
            LogUtils.logInfo(logTag, this.logPrefix + StringDecoder.decode(new byte[]{}, 113) + lastBundleId);
        } catch (Exception e) {
        }
        // init returns before either listener method runs, so isInitialized stays false until
        // onSuccess.
        MiMoNewSdk.init(SdkManager.getSharedManager().getApplication(), appId, appName, build, new IMediationConfigInitListener() {
            @Override
            public void onFailed(int code) {
                String message = AdSdkInitializer.this.logPrefix + StringDecoder.decode(new byte[]{}, 45) + code;
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 122), message);
                // After a failure, calling init again retries, and because pendingCount is still 0
                // its success would notify.
                AdSdkInitializer.this.initialized = false;
            }

            @Override
            public void onSuccess() {
                String message = AdSdkInitializer.this.logPrefix + StringDecoder2.decode(new byte[]{}, 67);
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 171), message);
                if (AdSdkInitializer.this.pendingCount == 0) {
                    AdSdkInitializer.this.pendingCount++;
                    AdSdkInitializer.this.initialized = true;
                    MainThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    public interface InitCallback {
        void onSuccess();
    }
}
