package app.xml.callback;

import app.sdk.config.model.ModuleConfig;
import app.model.ModuleInfo;

public interface ConfigListener {

    void onConfigLoaded(ModuleInfo moduleInfo, ModuleConfig moduleConfig);

}
