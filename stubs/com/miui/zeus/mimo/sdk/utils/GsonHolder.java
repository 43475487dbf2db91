// Stand-in for the Xiaomi ad SDK's shared Gson instance.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

public class GsonHolder {
    public static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
