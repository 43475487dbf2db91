/*
 * Holds one ad request as a string map of parameters, plus a small state machine and counters.
 * Typed getters read the map: a missing key gives an empty string, and a missing or non-numeric
 * value gives a fallback number. A request moves from idle to loading (markLoading), then loaded
 * (onLoaded), then showing (startShow or onShown). It ends finished (finishShow or onDismissed),
 * and a failure while loading or loaded returns it to idle. Load outcomes go to the load listener,
 * and the end of a show goes to the close listener.
 */
package ad.mediation.base;

import java.util.HashMap;
import java.util.Map;

import app.device.info.LogUtils;
import app.device.info.PrefsHelper;

// One ad request (a slot of the plug-in host or of the mediation layer): its parameters and its life cycle.
public class AdConfig {
    public enum AdEvent { LOAD, SHOW, EXPOSE, CLICK, CLOSE }

    public interface LoadListener {
        void onLoaded(AdContext holder);

        void onFailed(String code, String message);
    }

    public interface AdCloseListener {
        void onClose();
    }

    /**
     * State codes held in state; isFinished is what finishShow and onDismissed set, and onLoaded
     * never replaces it.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_SHOWING = 3;
    public static final int isPause = 4;
    public static final int isFinished = 5;

    private static final String TAG = "AdConfig";

    /**
     * Every typed getter and setter reads or writes this map, so a key set by parse, mergeFrom or
     * putParam is what they see.
     */
    public HashMap<String, String> params = new HashMap<>();
    public int state = STATUS_IDLE;
    public int clicks;
    public boolean rewarded;
    public String lastError;
    public AdContext adContext;
    public LoadListener loadListener;
    public AdCloseListener closeListener;

    public AdConfig() {
    }

    public AdConfig(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    /**
     * Merges the parsed pairs over the current ones, so a key present in both takes the JSON's
     * value; returns false when the JSON gave no pairs.
     */
    public boolean parse(String json) {
        HashMap<String, String> parsed = PrefsHelper.parseStringMap(json);
        params.putAll(parsed);
        return !parsed.isEmpty();
    }

    /**
     * Never returns null: a missing key gives an empty string, so callers can compare without null
     * checks.
     */
    public String getParam(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /**
     * A missing key reads as an empty string, which parseInt rejects. So "42" gives 42, while ""
     * or "4x" gives the fallback.
     */
    private int getIntParam(String key, int fallback) {
        try {
            return Integer.parseInt(getParam(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Gives -1 when the id is missing or not a number.
     */
    public int getId() {
        return getIntParam("id", -1);
    }

    public String getAdType() {
        return getParam("adType");
    }

    public String getAdStyle() {
        return getParam("adStyle");
    }

    public String getAdapterName() {
        return getParam("adapter");
    }

    public String getPlacement() {
        return getParam("placement");
    }

    public String getPlacementId() {
        return getParam("placementId");
    }

    public String getSlotId() {
        return getParam("slotId");
    }

    public String getSlotKey() {
        return getParam("slotKey");
    }

    public String getAction() {
        return getParam("action");
    }

    public String getKey() {
        return getParam("key");
    }

    public String getAdPosition() {
        return getParam("position");
    }

    public String getContainerKey() {
        return getParam("container");
    }

    public String getMediationId() {
        return getParam("mediationId");
    }

    public String getTag() {
        return getParam("tag");
    }

    public String getOpenType() {
        return getParam("openType");
    }

    public int getTemplateId() {
        return getIntParam("templateId", 0);
    }

    public int getValue() {
        return getIntParam("value", 0);
    }

    public int getOffsetY() {
        return getIntParam("offsetY", 0);
    }

    /**
     * Only the exact string "1" counts; "true" or a missing key does not.
     */
    public boolean isExempt() {
        return "1".equals(getParam("exempt"));
    }

    public void setAdId(String adId) {
        params.put("adId", adId);
    }

    public void setResolvedId(String resolvedId) {
        params.put("resolvedId", resolvedId);
    }

    /**
     * Values of the other request overwrite equal keys here; null, or this request itself, leaves
     * the map unchanged.
     */
    public void mergeFrom(AdConfig other) {
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    public void updateParams(Map<String, String> values) {
        params.putAll(values);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setAdContext(AdContext adContext) {
        this.adContext = adContext;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setCloseListener(AdCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void markLoading() {
        state = STATUS_LOADING;
    }

    /** The ad arrived; a request already closed stays closed. */
    public void onLoaded() {
        // A request already finished keeps that state, yet the listener below is still told of the
        // load.
        if (state != isFinished) {
            state = STATUS_LOADED;
        }
        // The listener receives adContext, which is null until setAdContext has been called.
        if (loadListener != null) {
            loadListener.onLoaded(adContext);
        }
    }

    public void onFailed(String code, String message) {
        onFailed(code, message, "", "");
    }

    public void onFailed(String code, String message, String errorCode, String errorMessage) {
        // Joins all four parts with spaces, so onFailed("3", "timeout") stores "3 timeout"
        // followed by two spaces for the empty error code and message.
        lastError = code + " " + message + " " + errorCode + " " + errorMessage;
        LogUtils.logWarn(TAG, getId() + " " + lastError);
        // Only a loading or loaded request drops back to idle, so it can be loaded again; a
        // showing or finished one keeps its state.
        if (state == STATUS_LOADING || state == STATUS_LOADED) {
            state = STATUS_IDLE;
        }
        if (loadListener != null) {
            loadListener.onFailed(code, message);
        }
    }

    public void startShow() {
        state = STATUS_SHOWING;
    }

    public void onShown() {
        state = STATUS_SHOWING;
    }

    public void finishShow() {
        state = isFinished;
    }

    public void resetState() {
        state = STATUS_IDLE;
    }

    public void onClicked() {
        clicks++;
    }

    public void onRewarded() {
        rewarded = true;
    }

    public void onDismissed() {
        // Finished is set before the close listener runs, so the listener sees the ended state.
        state = isFinished;
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Fires the close listener once through onDismissed, then drops it and the loaded ad, so a
     * later release only sets the state again.
     */
    public void release() {
        onDismissed();
        closeListener = null;
        adContext = null;
    }

    /**
     * Logs the event name and placement id under the given tag; no request state changes.
     */
    public static void report(String tag, AdEvent event, String placementId) {
        LogUtils.logInfo(tag, event + " " + placementId);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
