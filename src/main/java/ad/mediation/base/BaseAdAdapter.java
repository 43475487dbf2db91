/*
 * Routes ad requests for one mediation adapter to per-format agent objects held in public fields.
 * A caller passes an AdConfig to loadAD, openAD, closeAD or clearTimeOutAd. Each method reads the
 * ad type, maps it through a hash-then-equals switch to a small index, and calls one method on one
 * agent; when no type matches, it reports failure through the config. loadAD can defer routing on
 * the main thread, first until baseInitAgent is initialized and then for the configured delay.
 * Subclasses supply getName and checkAD, fill the agent fields and may override the lifecycle
 * hooks, which do nothing by default.
 */
package ad.mediation.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.mediation.adapter.agent.AgentListener;
import app.bridge.core.CallbackListener;
import app.bridge.core.Dispatcher;
import app.bridge.core.RequestHandler;
import app.bridge.core.ResultListener;
import app.bridge.core.StateListener;
import app.bridge.core.ViewListener;
import ad.mediation.adapter.nativead.NativeAd;
import app.device.info.LogUtils;
import app.device.info.MainThread;
import ad.shared.text.codec.decode.StringDecoder;
import ad.shared.text.codec.decode.StringDecoder2;

/**
 * Any agent field left null turns its ad types into silent no-ops in every dispatch method, with
 * no failure reported to the config.
 */
public abstract class BaseAdAdapter {
    /**
     * Assigned during field initialization through a virtual call, so a subclass override of
     * getLogTag runs before the subclass's own fields and constructor body are set, and it must
     * not depend on them.
     */
    public String TAG = this.getLogTag();
    /**
     * Its initialized flag gates both loadAdSource and the deferral in loadAD, and openSplash also
     * hands it to the splash agent.
     */
    public Dispatcher baseInitAgent;
    public RequestHandler baseSplashAgent;
    public CallbackListener baseIntersitialAgent;
    public ResultListener baseRewardVideoAgent;
    public StateListener baseMsgAgent;
    public ViewListener baseBannerAgent;

    /**
     * 子adapter初始化
     * @param activity 启始activity
     */
    public boolean init(Activity activity) {
        // The default reports success without doing any setup.
        return true;
    }
    /**
     * Delay in seconds before routing; loadAD multiplies it by 1000, and 0 means route at once
     * when no init wait is pending.
     */
    private int delayLoadAdTime = 0;

    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void loadAdSource(SettingsStore ctx) {
        // Initialization starts only when an init agent exists and is not yet initialized, so
        // repeated calls after that are harmless no-ops.
        if(baseInitAgent != null && !baseInitAgent.initialized) {
            // The listener is empty, so nothing here reacts to completion; loadAD notices it only
            // by polling initialized.
            baseInitAgent.init(ctx, new Dispatcher.Listener(){
            });
        }
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * 获取Adapter名称
     * @return 名称
     */
    public abstract String getName();

    /**
     * The default has no native ad and returns null, so callers must handle null.
     */
    public NativeAd getNativeAd(AdConfig report) {
        return null;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * 加载广告
     * @param report 广告配置参数
     */
    public void loadAD(AdConfig report){
        LogUtils.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 101) + report.getAdType());
        // The type is read once and captured by the deferred routing lambda, so later routing uses
        // this value.
        String adType = report.getAdType();
        // Either an uninitialized init agent or a nonzero delay sends this request down the
        // deferred path instead of routing it now.
        if ((baseInitAgent != null && !baseInitAgent.initialized) || delayLoadAdTime != 0) {
            LogUtils.logInfo(TAG, report.getTag() + StringDecoder.decode(new byte[]{}, 34) + report.getAdType());
            // retry after 2 s while the init agent is not ready, otherwise route after the configured delay
            boolean waiting = baseInitAgent != null && !baseInitAgent.initialized;
            // Example: while the agent is uninitialized, loadAD re-posts itself every 2000 ms and
            // logs on each pass; once initialized with delayLoadAdTime 3, the next pass posts
            // routeToAgent after 3000 ms, so the total wait is the polling time plus the delay.
            MainThread.postDelayed(waiting ? () -> loadAD(report) : () -> routeToAgent(adType, report), waiting ? 2000 : delayLoadAdTime*1000);
        }
        else routeToAgent(adType, report);
    }

    public void loadAndShowAD(AdConfig report){
    }

    /**
     * 打开广告
     * @param report 广告配置参数
     * @param params 广告参数
     */
    public void openAD(AdConfig report, ActivityBridge params){
        LogUtils.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 123) + report.getAdType());
        String adType = report.getAdType();
        // the type names are stored encoded, so they are matched by hash code and then compared
        int index;
        switch (adType.hashCode()) {
            case -1643404568:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 25)) ? 0 : -1;
                break;
            case -1396342996:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 165)) ? 1 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 138)) ? 2 : -1;
                break;
            case -895866265:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 79)) ? 3 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 10)) ? 4 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 161)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Index -1, from either an unknown hash or a failed equals check, reaches the default
        // branch and calls report.onFailed with an empty first argument.
        switch (index){
            case 0:
                // Index 0 is a recognized type that does nothing here, so unlike an unknown type
                // it does not trigger onFailed.
                break;
            case 1:
                if (this.baseBannerAgent != null) {
                    // Only the banner and splash branches receive the ActivityBridge; the other
                    // agents get the config alone.
                    this.baseBannerAgent.bindTo(report, params);
                }
                break;
            case 2:
                // Indices 2 and 5 both use the interstitial agent but call different methods,
                // handlePause here and handleCancel below.
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.handlePause(report);
                }
                break;
            case 3:
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.attach(report, params);
                }
                break;
            case 4:
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.handleStart(report);
                }
                break;
            case 5:
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.handleCancel(report);
                }
                break;
            default:
                report.onFailed("", StringDecoder.decode(new byte[]{}, 215));
                break;
        }
    }
    public void openSplash(String isTest, String thirdPartyZid, String splashType, String platformId){
        // The field is read once into a local, so the null check and both uses refer to the same
        // agent.
        RequestHandler baseSplashAgent = this.baseSplashAgent;
        if (baseSplashAgent != null) {
            // The current init agent is handed over before reportError runs, and it is passed on
            // even when it is null.
            baseSplashAgent.initAgent = this.baseInitAgent;
            baseSplashAgent.reportError(isTest, thirdPartyZid, splashType, platformId);
        }
        else
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 211));
    }

    public abstract void checkAD(AdConfig report);

    /**
     * @param report 配置参数
     */
    public void clearTimeOutAd(AdConfig report){
        // The starting 4 never survives, because every branch of the following switch assigns
        // index.
        int index = 4;
        LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 4) + report.getAdType());
        String adType = report.getAdType();
        // Thirteen types are recognized here, more than in openAD or closeAD.
        switch (adType.hashCode()) {
            case -2143881299:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 18)) ? 0 : -1;
                break;
            case -1733298371:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 177)) ? 1 : -1;
                break;
            case -1396342996:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 199)) ? 2 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 75)) ? 3 : -1;
                break;
            case -895866265:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 206)) ? 4 : -1;
                break;
            case 108417:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 172)) ? 5 : -1;
                break;
            case 3091780:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 196)) ? 6 : -1;
                break;
            case 3226745:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 97)) ? 7 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 98)) ? 8 : -1;
                break;
            case 115328330:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 13)) ? 9 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 161)) ? 10 : -1;
                break;
            case 797318756:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 163)) ? 11 : -1;
                break;
            case 2027751386:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 254)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Every agent field type can be assigned to AgentListener, so a single handleClear call
        // serves whichever agent is chosen.
        AgentListener agentListener;
        switch (index){
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                // Eight of the thirteen indices share baseMsgAgent.
                agentListener = this.baseMsgAgent;
                break;
            case 2:
                agentListener = this.baseBannerAgent;
                break;
            case 3:
            // Indices 3 and 10 come from different types but both clear through the interstitial
            // agent.
            case 10:
                agentListener = this.baseIntersitialAgent;
                break;
            case 4:
                agentListener = this.baseSplashAgent;
                break;
            case 8:
                agentListener = this.baseRewardVideoAgent;
                break;
            default:
                // An unknown type reports failure and returns before handleClear.
                report.onFailed("", StringDecoder2.decode(new byte[]{}, 252));
                return;
        }
        // A recognized type whose agent is unset returns quietly, without calling onFailed.
        if (agentListener == null) {
            return;
        }
        // The agent receives report.getParams() instead of the config itself.
        agentListener.handleClear(report.getParams());
    }

    /**
     * Reached directly from loadAD or from its posted task, this method maps eleven types to
     * indices 0 to 10 and starts the matching agent call; for example, hash 112202875 with a
     * passing equals check gives index 7 and calls baseRewardVideoAgent.handleSuccess.
     */
    private void routeToAgent(String adType, AdConfig report) {
        // the type names are stored encoded, so they are matched by hash code and then compared
        int index = 4;
        switch (adType.hashCode()) {
            case -1643404568:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 10)) ? 0 : -1;
                break;
            case -1396342996:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 176)) ? 1 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 64)) ? 2 : -1;
                break;
            case -895866265:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 241)) ? 3 : -1;
                break;
            case 108417:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 124)) ? 4 : -1;
                break;
            case 3091780:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 49)) ? 5 : -1;
                break;
            case 3226745:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 69)) ? 6 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 174)) ? 7 : -1;
                break;
            case 115328330:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 163)) ? 8 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 141)) ? 9 : -1;
                break;
            case 797318756:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 210)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // A null agent only skips its call; only an unmatched type reaches onFailed.
        switch (index) {
            case 0:
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.handleStart(report);
                }
                break;
            case 1:
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.onAttach(report);
                }
                break;
            case 2:
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.handleStart(report);
                }
                break;
            case 3:
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.start(report);
                }
                break;
            case 4:
                // baseMsgAgent serves six of the eleven indices (0, 4, 5, 6, 8 and 10), each with
                // a different handler except 6 and 10.
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.handleFailure(report);
                }
                break;
            case 5:
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.handleCancel(report);
                }
                break;
            case 6:
            // Indices 6 and 10 come from different types but share handleSuccess.
            case 10:
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.handleSuccess(report);
                }
                break;
            case 7:
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.handleSuccess(report);
                }
                break;
            case 8:
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.handleTimeout(report);
                }
                break;
            case 9:
                // This branch and index 2 both use the interstitial agent, with handleTimeout and
                // handleStart respectively.
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.handleTimeout(report);
                }
                break;
            default:
                // The last branch needs no break; the unknown-type failure is reported only
                // through the config, and nothing is thrown.
                report.onFailed("", StringDecoder2.decode(new byte[]{}, 25));
        }
    }
    /**
     * @param report 配置参数
     */
    public void closeAD(AdConfig report){
        LogUtils.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 83) + report.getAdType());
        String adType = report.getAdType();
        int index;
        // Five types are recognized for closing, all with hashes that also appear in openAD.
        switch (adType.hashCode()) {
            case -1396342996:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 152)) ? 0 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 165)) ? 1 : -1;
                break;
            case -895866265:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 149)) ? 2 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 196)) ? 3 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 112)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index){
            case 0:
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.onDetach(report);
                }
                break;
            case 1:
                // Indices 1 and 4 both close through the interstitial agent, with handleFailure
                // here and handleSuccess below.
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.handleFailure(report);
                }
                break;
            case 2:
                if (this.baseSplashAgent != null) {
                    // The splash agent's finish takes no config, so the report is not passed on
                    // for this type.
                    this.baseSplashAgent.finish();
                }
                break;
            case 3:
                // The reward-video close goes through handleFailure, while loading it in
                // routeToAgent goes through handleSuccess.
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.handleFailure(report);
                }
                break;
            case 4:
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.handleSuccess(report);
                }
                break;
            default:
                // As in the other dispatchers, an unmatched type reports failure with an empty
                // first argument, and a recognized type whose agent is null returns silently.
                report.onFailed("", StringDecoder.decode(new byte[]{}, 197));
        }
    }
}
