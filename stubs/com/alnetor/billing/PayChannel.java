// Stand-in for the billing back end's two pay channels, the SDK facade's pay plug-ins of types 10 and 11:
// each places its orders through PayApi, whose billing stand-in answers them unpaid back to the channel.
package com.alnetor.billing;

import android.app.Activity;
import android.content.Context;

import com.hk.ads.AdSlot;

import app.config.remote.PayApi;
import app.config.remote.PlaybackSettings;
import app.sdk.config.remote.AdConfig;

public class PayChannel extends AdSlot {
    public final int type;

    public PayChannel(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public String getAdUnitId() {
        return "";
    }

    @Override
    public boolean checkAvailable(Context context) {
        if (!isStarted()) {
            AdConfig.getSdk().notifyPluginCallback(this);
            start();
        }
        return true;
    }

    @Override
    public void showAd(Activity activity, PlaybackSettings playback) {
        PayApi.getInstance().channel = this;
        PayApi.getInstance().orderPay(PlaybackSettings.toMap(playback));
    }
}
