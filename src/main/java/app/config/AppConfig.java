/*
 * Loads settings from a properties file in the app's private files directory, keeps them in a
 * single shared AppConfig object and copies each non-empty value into DeviceInfo. getInstance
 * creates the object on its first call and runs loadConfig once; later calls return the same
 * object without reading the file again. loadConfig finds the directory through SdkManager's top
 * context, has PropertyFile parse the file and then reads each key with a default. A mode value of
 * 1 also turns logging on in Logger and SdkManager. If the file is absent, every field keeps its
 * starting value and DeviceInfo is not touched.
 */
package app.config;

import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import app.device.info.LogUtils;
import app.sdk.ads.ReportConfig;
import app.sdk.ads.SdkManager;
import app.logging.Logger;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.AltStringDecoder;

import java.io.File;

public class AppConfig {

    public static AppConfig instance;

    public String deviceId;
    public String appKey;
    public String apiSecret;
    public String channelId;
    public String userAgent;
    public String region;

    /**
     * Stays -1 when the file is missing or the mode key comes back empty, so -1 means no mode was
     * configured.
     */
    public int mode = -1;

    public String serverUrl;
    public String proxyHost;

    public String fallbackUrl;

    public String token;

    /**
     * The static field is set before loadConfig runs, so if loadConfig throws, the partly filled
     * object is still the one returned by later calls.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
            instance.loadConfig();
        }
        return instance;
    }

    // Reads the config file from the app's private files directory and hands its values to DeviceInfo.
    public final void loadConfig() {
        // Starts empty so that a missing context or files directory only logs a message instead of
        // failing.
        String externalPath = "";
        if (SdkManager.getSharedManager().getTopContext() != null) {
            if (SdkManager.getSharedManager().getTopContext().getFilesDir() != null) {
                externalPath = SdkManager.getSharedManager().getTopContext().getFilesDir().getAbsolutePath();
            } else {
                LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 80));
            }
        } else {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 218), AltStringDecoder.decode(new byte[]{}, 188));
        }

        // Makes sure the path is never null before it is used to build the File.
        if (TextUtils.isEmpty(externalPath)) {
            externalPath = "";
        }
        LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 215) + externalPath);

        // With an empty parent path, java.io.File resolves the name against a system-dependent
        // default directory instead of the files directory.
        File configFile = new File(externalPath, StringDecoder.decode(new byte[]{}, 1));
        if (configFile.exists()) {

            try {
                // A parse failure is only printed, and the lookups below still run against
                // whatever PropertyFile holds.
                PropertyFile.load(configFile);
            } catch (Exception e) {
                e.printStackTrace();

            }
            LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 202) + configFile.getPath());

            // The parsed value is not used.
            Boolean.parseBoolean(PropertyFile.getProperty(StringDecoder.decode(new byte[]{}, 83), AltStringDecoder.decode(new byte[]{}, 153)));

            // The value must be a decimal integer: Integer.valueOf throws on any other text, and
            // the keys after it are then never read.
            String modeStr = PropertyFile.getProperty(AltStringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 127));
            if (!TextUtils.isEmpty(modeStr)) {
                mode = Integer.valueOf(modeStr);
                DeviceInfo.setStoredCounterB(mode);
            }

            // Only mode 1 builds a debug report config; any other value, including the default -1,
            // leaves logging as it was.
            if (mode == 1) {
                ReportConfig.Builder builder = new ReportConfig.Builder();
                builder.setDefaults();
                builder.setLogEnabled(true);
                builder.setDebug();
                ReportConfig config = builder.build();
                if (config != null) {
                    Logger.getInstance().setEnabled(config.isLogEnabled());
                }
                SdkManager.getSharedManager().setLogEnabled(config.isLogEnabled());
            }

            // Each field below follows the same pattern. It is set to whatever getProperty
            // returns, default included, but is passed to DeviceInfo only when non-empty, so an
            // empty result leaves DeviceInfo with its earlier value.
            serverUrl = PropertyFile.getProperty(StringDecoder.decode(new byte[]{}, 153), AltStringDecoder.decode(new byte[]{}, 70));
            if (!TextUtils.isEmpty(serverUrl)) {
                DeviceInfo.setStoredValueE(serverUrl);
            }

            apiSecret = PropertyFile.getProperty(StringDecoder.decode(new byte[]{}, 169), AltStringDecoder.decode(new byte[]{}, 96));
            if (!TextUtils.isEmpty(apiSecret)) {
                DeviceInfo.setStoredValueF(apiSecret);
            }

            token = PropertyFile.getProperty(AltStringDecoder.decode(new byte[]{}, 69), AltStringDecoder.decode(new byte[]{}, 136));
            if (!TextUtils.isEmpty(token)) {
                DeviceInfo.setStoredTokenA(token);
            }

            channelId = PropertyFile.getProperty(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 232));
            if (!TextUtils.isEmpty(channelId)) {
                DeviceInfo.setStoredFlagE(channelId);
            }

            appKey = PropertyFile.getProperty(AltStringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 144));
            if (!TextUtils.isEmpty(appKey)) {
                DeviceInfo.setStoredValueB(appKey);
            }

            proxyHost = PropertyFile.getProperty(StringDecoder.decode(new byte[]{}, 88), AltStringDecoder.decode(new byte[]{}, 12));
            if (!TextUtils.isEmpty(proxyHost)) {
                DeviceInfo.setStoredKeyD(proxyHost);
            }

            deviceId = PropertyFile.getProperty(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 208));
            if (!TextUtils.isEmpty(deviceId)) {
                DeviceInfo.setStoredKeyF(deviceId);
            }

            userAgent = PropertyFile.getProperty(StringDecoder.decode(new byte[]{}, 32), AltStringDecoder.decode(new byte[]{}, 16));
            if (!TextUtils.isEmpty(userAgent)) {
                DeviceInfo.setStoredValueD(userAgent);
            }

            region = PropertyFile.getProperty(StringDecoder.decode(new byte[]{}, 183), AltStringDecoder.decode(new byte[]{}, 178));
            if (!TextUtils.isEmpty(region)) {
                DeviceInfo.setStoredValueC(region);
            }

            fallbackUrl = PropertyFile.getProperty(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 14));
            if (!TextUtils.isEmpty(fallbackUrl)) {
                DeviceInfo.setStoredAppTag(fallbackUrl);
            }
        } else {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 104), AltStringDecoder.decode(new byte[]{}, 192));
        }
    }

    /**
     * Returns the parsed mode, or -1 if none was read.
     */
    public int getMode() {
        return mode;
    }
}
