/*
 * Offers a two-choice payment dialog as an AdSlot plugin of type 13, passing the user's choice to
 * one of two other started plugins, found by ids 11 and 10. checkAvailable starts this slot once
 * loadDefault succeeds. showAd then builds the dialog with createPayDialog, wires its positive
 * button through bindPayDialog and its negative button through bindSecondaryPayment, and shows it
 * only when both plugins are started. A pressed button stores its plugin in PayApi's shared
 * channel field and calls orderPay. That plugin's callback dismisses the dialog and forwards its
 * result through this slot's onResult, while order details with device id and channel code are
 * sent as analytics events through PluginDispatcher.
 */
package com.alnetor.payment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.hk.ads.AdSlot;
import com.uk.analytics.PluginDispatcher;
import com.game.GameBridge;
import com.deviceinfo.DeviceInfo;

import app.config.remote.PayApi;
import app.config.remote.PlaybackSettings;
import app.sdk.config.remote.AdConfig;
import app.config.remote.ProgressDialog2;
import app.device.info.PrefsHelper;
import app.device.info.LogUtils;
import app.sdk.ads.SdkManager;
import app.strings.codec.impl.cipher.TextDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Declares no fields of its own: state lives in the AdSlot base (started flag, listener) and in
 * the PayApi singleton, whose channel field and order info the button handlers write and read.
 */
public class OrderPayChannel extends AdSlot {

    @Override
    public int getType() {
        // Type 13 identifies this slot; the two payment plugins it hands orders to are looked up
        // by 11 and 10, not by this value.
        return 13;
    }

    @Override
    public String getAdUnitId() {
        // Returns a decoded constant; nothing in this class reads it.
        return TextDecoder.decode(new byte[]{}, 30);
    }

    @Override
    public int getPriority() {
        // Fixed priority value; this class does not use it itself.
        return 2;
    }

    @Override
    public boolean checkAvailable(Context context) {
        // Once started, later checks return true at once, so loadDefault and the SDK notification
        // are skipped.
        if (isStarted()) {
            return true;
        }
        // On the first successful load the SDK is notified before start() sets the started flag;
        // later calls then take the early return above.
        if (loadDefault(context)) {
            AdConfig.getSdk().notifyPluginCallback(this);
            start();
            return true;
        }
        // A failed load leaves the slot unstarted, so the next call retries loadDefault.
        return false;
    }

    @Override
    public void showAd(Activity activity, final PlaybackSettings playback) {
        // Showing before checkAvailable succeeded reports error code -2 through onResult and
        // returns without building a dialog.
        if (!isStarted()) {
            playback.setErrorCode(-2);
            onResult(playback);
            return;
        }
        // The dialog is built first so both bindings can attach button listeners to it;
        // createPayDialog returns null when the dialog has no window.
        final ProgressDialog2 progressDialog = createPayDialog(playback);
        // Both bindings run even if the first fails, because each also installs its plugin's
        // result listener; the two booleans then pick one of three paths.
        boolean primaryBound = bindPayDialog(progressDialog, playback);
        boolean secondaryBound = bindSecondaryPayment(progressDialog, playback);
        if (primaryBound && secondaryBound) {
            // Shown only when both plugins are started, so the user chooses between the positive
            // button (plugin 11) and the negative button (plugin 10).
            progressDialog.show();

            // Order info is read right after the dialog opens; when it is null or empty no event
            // is sent.
            HashMap<String, String> orderTempInfo = PayApi.getInstance().getOrderTempInfo();
            if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                // Properties hold the Android id and channel code, then five order fields copied
                // under decoded keys; a missing field is stored as a null value, which HashMap
                // accepts.
                HashMap<String, String> properties = new HashMap<>();
                String android_id = DeviceInfo.getAndroidId();
                properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 68), android_id);
                String channel_code = DeviceInfo.getChannelCode();
                properties.put(TextDecoder.decode(new byte[]{}, 88), channel_code);
                String myOrderId = orderTempInfo.get(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 144));
                properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 123), myOrderId);
                String thirdOrderId = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 164));
                properties.put(TextDecoder.decode(new byte[]{}, 50), thirdOrderId);
                String transactionId = orderTempInfo.get(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 91));
                properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 231), transactionId);
                String userUuid = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 84));
                properties.put(TextDecoder.decode(new byte[]{}, 195), userUuid);
                String itemCode = orderTempInfo.get(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 85));
                properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 220), itemCode);
                String extraInfo = orderTempInfo.get(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 1));
                // Extra info is a serialized string map merged last, so its entries overwrite any
                // earlier property with the same key.
                if (extraInfo != null && extraInfo.length() > 0) {
                    try {
                        Map<String, String> extraMap = PrefsHelper.parseStringMap(extraInfo);
                        properties.putAll(extraMap);
                    } catch (Exception e) {
                        String msg = TextDecoder.decode(new byte[]{}, 231) + e.toString();
                        LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 240), msg);
                    }
                }
                // The event uses the context from SdkManager, not the activity passed to showAd.
                PluginDispatcher.getInstance().event(SdkManager.getInstance().getContext(), TextDecoder.decode(new byte[]{}, 111), properties);
            }
        } else if (primaryBound || secondaryBound) {
            // Only one channel is available: hand the order to it directly
            GameBridge.ckiIdnLcQKGQI(playback.getTrackId(), playback.getQuality(), !primaryBound ? 10 : 11, playback.getImageUrl(), playback.getDescription());
        } else {
            // With neither plugin started the dialog is never shown and the caller gets -2, the
            // same code as the not-started case.
            playback.setErrorCode(-2);
            onResult(playback);
        }
    }

    public final ProgressDialog2 createPayDialog(final PlaybackSettings playback) {
        // Dialog content comes from the playback's quality and url, with the SdkManager context
        // rather than an activity.
        final ProgressDialog2 dialog = new ProgressDialog2(
                SdkManager.getInstance().getContext(),
                playback.getQuality(),
                playback.getUrl());
        // Non-cancelable, so the back key cannot dismiss it; it closes only through a close button
        // handler or a payment plugin's callback.
        dialog.setCancelable(false);
        dialog.setTitle(TextDecoder.decode(new byte[]{}, 227));

        // Without a window no view lookup is possible, so null is returned and neither a close
        // listener nor the progress is set.
        if (dialog.getWindow() == null) {
            return null;
        }

        // The close button is resolved by a decoded resource name and type in the package from
        // DeviceInfo; when the view is not found, btnClose is null and the fallback branch runs.
        ImageButton btnClose = dialog.getWindow().findViewById(
                SdkManager.getInstance().getContext().getResources().getIdentifier(
                        TextDecoder.decode(new byte[]{}, 127), TextDecoder.decode(new byte[]{}, 153), DeviceInfo.getPackageName()
                )
        );
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the same device and order properties as showAd, plus a paid amount
                    // field, each under this handler's own decoded keys.
                    HashMap<String, String> orderTempInfo = PayApi.getInstance().getOrderTempInfo();
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        HashMap<String, String> properties = new HashMap<>();
                        String android_id = DeviceInfo.getAndroidId();
                        properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 101), android_id);
                        String channel_code = DeviceInfo.getChannelCode();
                        properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 149), channel_code);
                        String myOrderId = orderTempInfo.get(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 18));
                        properties.put(TextDecoder.decode(new byte[]{}, 142), myOrderId);
                        String thirdOrderId = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 250));
                        properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 100), thirdOrderId);
                        String transactionId = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 113));
                        properties.put(TextDecoder.decode(new byte[]{}, 134), transactionId);
                        String userUuid = orderTempInfo.get(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 77));
                        properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 88), userUuid);
                        String itemCode = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 74));
                        properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 124), itemCode);
                        String paidAmount = orderTempInfo.get(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 183));
                        properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 226), paidAmount);
                        String extraInfo = orderTempInfo.get(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 80));
                        if (extraInfo != null && extraInfo.length() > 0) {
                            try {
                                Map<String, String> extraMap = PrefsHelper.parseStringMap(extraInfo);
                                properties.putAll(extraMap);
                            } catch (Exception e) {
                                String msg = app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 45) + e.toString();
                                LogUtils.logDebug(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 69), msg);
                            }
                        }
                        PluginDispatcher.getInstance().event(SdkManager.getInstance().getContext(), app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 207), properties);
                    }

                    // Code 2 is reported on close whether or not order info existed, and the
                    // dialog is dismissed only after onResult returns.
                    playback.setErrorCode(2);
                    onResult(playback);
                    dialog.dismiss();
                }
            });
        } else {
            // Fallback: Try alternative ID to find close button
            ImageView btnCloseVector = dialog.getWindow().findViewById(
                    SdkManager.getInstance().getContext().getResources().getIdentifier(
                            TextDecoder.decode(new byte[]{}, 237), TextDecoder.decode(new byte[]{}, 189), DeviceInfo.getPackageName()
                    )
            );
            // This warning is logged whenever the primary close button is missing, whether or not
            // the fallback view is found.
            LogUtils.logWarn(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 19), TextDecoder.decode(new byte[]{}, 122));
            // If neither view is found no close listener is attached, and the non-cancelable
            // dialog then closes only through a payment plugin's callback.
            if (btnCloseVector != null) {
                btnCloseVector.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs a warning, then repeats the primary close handler's steps: event
                        // with paid amount, result code 2, dismiss.
                        LogUtils.logWarn(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 158), app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 55));
                        HashMap<String, String> orderTempInfo = PayApi.getInstance().getOrderTempInfo();
                        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                            HashMap<String, String> properties = new HashMap<>();
                            String android_id = DeviceInfo.getAndroidId();
                            properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 214), android_id);
                            String channel_code = DeviceInfo.getChannelCode();
                            properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 36), channel_code);
                            String myOrderId = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 10));
                            properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 127), myOrderId);
                            String thirdOrderId = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 74));
                            properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 155), thirdOrderId);
                            String transactionId = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 5));
                            properties.put(TextDecoder.decode(new byte[]{}, 142), transactionId);
                            String userUuid = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 225));
                            properties.put(TextDecoder.decode(new byte[]{}, 106), userUuid);
                            String itemCode = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 139));
                            properties.put(TextDecoder.decode(new byte[]{}, 58), itemCode);
                            String paidAmount = orderTempInfo.get(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 51));
                            properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 62), paidAmount);
                            String extraInfo = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 70));
                            if (extraInfo != null && extraInfo.length() > 0) {
                                try {
                                    Map<String, String> extraMap = PrefsHelper.parseStringMap(extraInfo);
                                    properties.putAll(extraMap);
                                } catch (Exception e) {
                                    String msg = app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 191) + e.toString();
                                    LogUtils.logDebug(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 95), msg);
                                }
                            }
                            PluginDispatcher.getInstance().event(SdkManager.getInstance().getContext(), app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 62), properties);
                        }

                        // Same result code 2 as the primary close button, so callers cannot tell
                        // which close view was pressed.
                        playback.setErrorCode(2);
                        onResult(playback);
                        dialog.dismiss();
                    }
                });
            }
        }

        // Progress is copied from the playback after the listeners are set; this step is skipped
        // when the window was null.
        dialog.setProgress(playback.getProgress());
        return dialog;
    }

    /**
     * Wires the negative button to plugin 10; returns false and attaches nothing when that plugin
     * is absent or not started.
     */
    public final boolean bindSecondaryPayment(final ProgressDialog2 progressDialog, final PlaybackSettings playback) {
        AdSlot slot = AdConfig.getSdk().findPlugin(10);
        if (slot == null || !slot.isStarted()) {
            return false;
        }
        // Replaces plugin 10's listener at bind time, so any later result from it dismisses this
        // dialog and is reported as this slot's result, even if the user never pressed this
        // button.
        slot.setListener(new AdSlot.AdCallback() {
            @Override
            public void onResult(PlaybackSettings payPlayback) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                OrderPayChannel.this.onResult(payPlayback);
            }
        });
        // Channel 2 and position 10 are set on a new PlaybackSettings built from the original's
        // map, so these setters act on that object and not on playback.
        final HashMap<String, String> extras = PlaybackSettings.toMap(playback);
        final PlaybackSettings playback2 = new PlaybackSettings(extras);
        playback2.setChannel(2);
        playback2.setPosition(10);
        // The order map takes track id, quality, image url and description from the copy, url from
        // the original and position 10, then every extra entry, which may overwrite those fixed
        // keys.
        progressDialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap();
                map.put(TextDecoder.decode(new byte[]{}, 127), playback2.getTrackId());
                map.put(TextDecoder.decode(new byte[]{}, 163), playback2.getQuality());
                map.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 98), playback.getUrl());
                map.put(TextDecoder.decode(new byte[]{}, 126), playback2.getPosition());
                map.put(TextDecoder.decode(new byte[]{}, 205), playback2.getImageUrl());
                map.put(TextDecoder.decode(new byte[]{}, 235), playback2.getDescription());
                HashMap<String, String> extras = playback2.getExtras();
                if (extras != null && !extras.isEmpty()) {
                    Iterator<String> keys = extras.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, extras.get(key));
                    }
                }
                // PayApi's channel field is shared, so the last button pressed decides which
                // plugin the order goes to.
                PayApi.getInstance().channel = slot;
                PayApi.getInstance().orderPay(map);

                // Order info is read once orderPay returns; if it is null or empty no event is
                // sent for this press.
                HashMap<String, String> orderTempInfo = PayApi.getInstance().getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap<String, String> properties = new HashMap<>();
                    String android_id = DeviceInfo.getAndroidId();
                    properties.put(TextDecoder.decode(new byte[]{}, 91), android_id);
                    String channel_code = DeviceInfo.getChannelCode();
                    properties.put(TextDecoder.decode(new byte[]{}, 86), channel_code);
                    String myOrderId = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 193));
                    properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 61), myOrderId);
                    String thirdOrderId = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 142));
                    properties.put(TextDecoder.decode(new byte[]{}, 217), thirdOrderId);
                    String transactionId = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 62));
                    properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 90), transactionId);
                    String userUuid = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 15));
                    properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 85), userUuid);
                    String itemCode = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 67));
                    properties.put(TextDecoder.decode(new byte[]{}, 243), itemCode);
                    // Position 10 is also sent as a property, telling this event apart from the
                    // positive button's, which sends 11.
                    String positionValue = String.valueOf(10);
                    properties.put(TextDecoder.decode(new byte[]{}, 123), positionValue);
                    String extraInfo = orderTempInfo.get(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 112));
                    if (extraInfo != null && extraInfo.length() > 0) {
                        try {
                            Map<String, String> extraMap = PrefsHelper.parseStringMap(extraInfo);
                            properties.putAll(extraMap);
                        } catch (Exception e) {
                            String msg = TextDecoder.decode(new byte[]{}, 20) + e.toString();
                            LogUtils.logDebug(TextDecoder.decode(new byte[]{}, 68), msg);
                        }
                    }
                    PluginDispatcher.getInstance().event(SdkManager.getInstance().getContext(), app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 29), properties);
                }
            }
        });
        // True means only that plugin 10 was started and both listeners were attached; no order
        // has been placed yet.
        return true;
    }

    /**
     * Mirrors bindSecondaryPayment for plugin 11 and the positive button; returns false, attaching
     * nothing, when that plugin is absent or not started.
     */
    public final boolean bindPayDialog(final ProgressDialog2 progressDialog, final PlaybackSettings playback) {
        AdSlot slot = AdConfig.getSdk().findPlugin(11);
        if (slot == null || !slot.isStarted()) {
            return false;
        }
        // Plugin 11's listener is replaced at bind time, routing its result through this dialog's
        // dismissal to this slot's onResult.
        slot.setListener(new AdSlot.AdCallback() {
            @Override
            public void onResult(PlaybackSettings payPlayback) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                OrderPayChannel.this.onResult(payPlayback);
            }
        });

        // The copy gets channel 2 and position 11, which the order map and the event below both
        // carry.
        final HashMap<String, String> extras = PlaybackSettings.toMap(playback);
        final PlaybackSettings playback2 = new PlaybackSettings(extras);
        playback2.setChannel(2);
        playback2.setPosition(11);
        // Builds the order map the same way as the negative button: copy fields, original url,
        // position 11, then extras that may overwrite them.
        progressDialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap();
                map.put(TextDecoder.decode(new byte[]{}, 52), playback2.getTrackId());
                map.put(TextDecoder.decode(new byte[]{}, 60), playback2.getQuality());
                map.put(TextDecoder.decode(new byte[]{}, 104), playback.getUrl());
                map.put(TextDecoder.decode(new byte[]{}, 130), playback2.getPosition());
                map.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 99), playback2.getImageUrl());
                map.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 253), playback2.getDescription());
                HashMap<String, String> extras = playback2.getExtras();
                if (extras != null && !extras.isEmpty()) {
                    Iterator<String> keys = extras.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, extras.get(key));
                    }
                }
                // Storing plugin 11 here overrides any plugin set by an earlier negative-button
                // press.
                PayApi.getInstance().channel = slot;
                PayApi.getInstance().orderPay(map);

                HashMap<String, String> orderTempInfo = PayApi.getInstance().getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap<String, String> properties = new HashMap<>();
                    String android_id = DeviceInfo.getAndroidId();
                    properties.put(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 143), android_id);
                    String channel_code = DeviceInfo.getChannelCode();
                    properties.put(TextDecoder.decode(new byte[]{}, 252), channel_code);
                    String myOrderId = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 60));
                    properties.put(TextDecoder.decode(new byte[]{}, 42), myOrderId);
                    String thirdOrderId = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 91));
                    properties.put(TextDecoder.decode(new byte[]{}, 76), thirdOrderId);
                    String transactionId = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 28));
                    properties.put(TextDecoder.decode(new byte[]{}, 195), transactionId);
                    String userUuid = orderTempInfo.get(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 248));
                    properties.put(TextDecoder.decode(new byte[]{}, 72), userUuid);
                    String itemCode = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 136));
                    properties.put(TextDecoder.decode(new byte[]{}, 240), itemCode);
                    // Position 11 marks this event as coming from the positive button.
                    String positionValue = String.valueOf(11);
                    properties.put(TextDecoder.decode(new byte[]{}, 109), positionValue);
                    String extraInfo = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 7));
                    if (extraInfo != null && extraInfo.length() > 0) {
                        try {
                            Map<String, String> extraMap = PrefsHelper.parseStringMap(extraInfo);
                            properties.putAll(extraMap);
                        } catch (Exception e) {
                            String msg = TextDecoder.decode(new byte[]{}, 194) + e.toString();
                            LogUtils.logDebug(app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 95), msg);
                        }
                    }
                    PluginDispatcher.getInstance().event(SdkManager.getInstance().getContext(), app.strings.codec.impl.cipher.TextCipher.decode(new byte[]{}, 64), properties);
                }
            }
        });
        // True only reports that the listeners were attached; a payment result arrives later
        // through plugin 11's callback.
        return true;
    }

}
