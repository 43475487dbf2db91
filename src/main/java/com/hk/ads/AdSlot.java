package com.hk.ads;

import android.app.Activity;
import android.content.Context;

import app.config.remote.PlaybackSettings;

// A plug-in of the SDK facade (app.sdk.config.remote.AdConfig), found by its type.
public abstract class AdSlot {
    public boolean started;
    public AdCallback listener;

    public interface AdCallback {
        void onResult(PlaybackSettings playback);
    }

    public abstract int getType();

    public abstract int getPriority();

    public abstract String getAdUnitId();

    public String getPlacementId() {
        return getAdUnitId();
    }

    public boolean checkAvailable(Context context) {
        return isStarted();
    }

    public boolean isStarted() {
        return started;
    }

    // Loads the plug-in's default set-up; a plug-in that needs none is ready.
    public boolean loadDefault(Context context) {
        return true;
    }

    public void start() {
        started = true;
    }

    public abstract void showAd(Activity activity, PlaybackSettings playback);

    public void onResult(PlaybackSettings playback) {
        if (listener != null) {
            listener.onResult(playback);
        }
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }
}
