/*
 * Callback interface receiving an AppConfig.ConfigItem together with an AppConfig.
 */
package app.xml.callback;

import app.config.loader.AppConfig;

public interface ConfigListener {

    void onConfigLoaded(AppConfig.ConfigItem moduleInfo, AppConfig moduleConfig);

}
