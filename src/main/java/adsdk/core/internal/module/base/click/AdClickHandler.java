/*
 * Routes an ad click to an action and reports each step through the reporter. handleAdClick checks
 * the click area against the ad's click event type, and dispatchClick drops repeat clicks before
 * running handleClick on a pool thread. For app download ads, an installed app is opened through a
 * verified deeplink, the external opener or a launch by package name. Otherwise an install
 * receiver is registered, and either a float card or landing link is sent to one fixed package or
 * a download starts. Other ads try their deeplink and fall back to the landing page. The adInfo
 * field holds the last handled ad; the receivers and DownloadCallback read it.
 */
package adsdk.core.internal.module.base.click;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.analytics.AdMonitorReporter;
import adsdk.core.internal.module.base.cache.AdCache;
import app.download.AdDownloadManager;
import app.download.DownloadHelper;
import app.download.DownloadListener2;
import app.download.InstallReceiver;
import app.sdk.core.common.support.launch.IntentOpenerFactory;
import ad.popup.PopupAdManager;
import app.helper.AppDirectories;
import app.helper.DigestUtils;
import app.helper.GlobalContext;
import app.helper.Logger;
import app.helper.ThreadPools;
import app.ids.DeviceUtils;
import app.io.FileUtils;
import stringcodec.runtime.support.text.decoder.StringDecoder;
import stringcodec.runtime.support.text.decoder.StringDecoder2;

/**
 * 基础点击处理器，提供默认点击实现
 * <p>
 * 应用下载广告：若应用已安装，则打开deeplink或通过包名启动应用；否则注册安装广播，
 * 打开floatCardData或落地页链接，链接为空时开始下载
 * <p>
 * 其他广告：若deeplink存在，则打开deeplink, 否则打开落地页
 */
public class AdClickHandler<T extends BaseAdInfo> {

    /**
     * Controller of the current download. startDownloadTask keeps it so that a click during a
     * download is ignored and a finished file is reopened instead of downloaded again.
     */
    public DownloadHelper downloadTask;
    /**
     * Always the application context (set in the constructor), so receivers registered on it are
     * not tied to an activity.
     */
    public Context context;
    public AdMonitorReporter<T> reporter;
    /**
     * Ad of the most recent click that reached handleClick. PackageReceiver and DownloadCallback
     * read this field when events arrive, so a newer click changes which ad those reports refer
     * to.
     */
    public T adInfo;
    /**
     * Wall-clock millis of the last click that isClickAllowed let through. The initial 0 lets the
     * first click pass.
     */
    public long lastClickTime;
    /**
     * Non-null only while registered; registerPackageReceiver checks it so the receiver is
     * registered at most once.
     */
    public PackageReceiver packageReceiver;
    /**
     * Built with a null inner callback, so only this class's logging and reporting run. The same
     * listener is given to the download controller and to the InstallReceiver.
     */
    public DownloadListener2 downloadListener = new DownloadCallback(null);
    public InstallReceiver downloadReceiver;
    /**
     * Used by tryOpenDeeplink to open a deeplink after checking the ad's validation info. It is
     * built from GlobalContext, not from the context passed in.
     */
    public CacheItem validator;

    public AdClickHandler(Context context, AdMonitorReporter<T> reporter) {
        this.context = context.getApplicationContext();
        this.reporter = reporter;
        validator = new CacheItem(GlobalContext.getContext());
    }

    /**
     * Three cases: a download in progress does nothing. A successful download whose file still
     * exists is opened directly. Anything else asks AdDownloadManager for a controller, which then
     * drives downloadListener.
     */
    public final void startDownloadTask(T adInfo) {

        if (downloadTask != null && downloadTask.downloading) {
            return;
        }
        // 已下载完成且文件存在时直接打开
        if (downloadTask != null && downloadTask.status == DownloadManager.STATUS_SUCCESSFUL
                && FileUtils.isFileExists(downloadTask.filePath)) {
            downloadTask.openFile();
            return;
        }
        downloadTask = AdDownloadManager.getInstance().getOrCreateController(context, adInfo, downloadListener);
    }

    /**
     * True only when the version code that DeviceUtils reports for a package named by a
     * StringDecoder2 constant is at least 1914670. openDeeplink refuses to start unless this
     * holds.
     */
    public boolean isHostVersionSupported(Context context) {
        return DeviceUtils.getVersionCode(context, StringDecoder2.decode(new byte[]{}, 34)) >= 1914670;
    }

    /**
     * Returns silently for a null ad or an empty landing page URL. Exceptions from starting the
     * activity are logged, not thrown.
     */
    public final void openInWebView(Context context, T adInfo) {
        if (adInfo == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                return;
            }
            // Caches the ad before the start because WebViewActivity receives only the id in its
            // extras and must find the ad by that id.
            AdCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(context, WebViewActivity.class);
            // NEW_TASK is required because this may be called with the application context rather
            // than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 190), adInfo.getId());
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 76));
            context.startActivity(intent);
            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 107));
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 215), e);
        }
    }

    /**
     * Nothing is reported or opened when the URL is empty. An http or https URL opens in the
     * in-app WebViewActivity unless useH5Mode is set. Any other scheme, or H5 mode, goes to the
     * external opener with no package. For example, an https URL with useH5Mode false shows the
     * web view; the same URL with true goes to openUrlWithPackage.
     */
    public final void openLandingPage(T adInfo, boolean useH5Mode) {
        final String url = adInfo.getLandingPageUrl();
        if (!TextUtils.isEmpty(url)) {
            this.reporter.report(AdEvent.APP_H5_LAUNCH_START, adInfo);
            if (URLUtil.isNetworkUrl(url) && !useH5Mode) {
                openInWebView(context, adInfo);
            } else {
                openUrlWithPackage(adInfo.getLandingPageUrl(), null);
            }
        }
    }

    /**
     * The throttle runs on the caller's thread, so lastClickTime is updated before the work is
     * queued. A second click within a second is dropped even if the first has not yet run.
     */
    public void dispatchClick(final T adInfo) {
        if (!isClickAllowed()) {
            return;
        }
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                handleClick(adInfo);
            }
        });
    }

    public final void handleClick(T adInfo) {
        if (adInfo == null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 73));
            return;
        }
        // Stored before any branch so the receivers and download callbacks report against this ad.
        this.adInfo = adInfo;
        String jumpType = adInfo.getJumpTargetType();
        // H5 mode only changes how openLandingPage handles a network URL at the end. It has no
        // effect on deeplinks or downloads.
        boolean useH5Mode = TextUtils.equals(StringDecoder.decode(new byte[]{}, 182), jumpType);

        if (adInfo.isAppDownloadAd()) {
            // For an installed app, tryOpenDeeplink can succeed even with an empty deeplink,
            // because it falls back to the external opener with the package name. The success
            // event is therefore chosen by whether a deeplink is set. On failure, launchPackage
            // reports its own start, success or fail.
            if (DeviceUtils.isAppInstalled(context, adInfo.getPackageName())) {
                boolean deeplinkSuccess = tryOpenDeeplink(adInfo);
                if (deeplinkSuccess) {
                    if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                        reporter.report(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                    } else {
                        reporter.report(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    }
                    return;
                } else {
                    launchPackage(adInfo);
                    return;
                }
            }
            // Float card data takes precedence over the landing page URL. Only a string that
            // passes openDeeplink's checks is opened here.
            String deeplink = !TextUtils.isEmpty(adInfo.getFloatCardData()) ? adInfo.getFloatCardData() : adInfo.getLandingPageUrl();

            Logger.logDebug(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 110) + deeplink + StringDecoder2.decode(new byte[]{}, 203));
            // Registered before the branch so that an install of this package is reported whether
            // it follows the direct download or the opened link.
            registerPackageReceiver();
            // With neither float card data nor a landing URL, the download starts at once and no
            // page is opened.
            if (TextUtils.isEmpty(deeplink)) {
                startDownloadTask(adInfo);
                return;
            } else {
                // The receiver is created for this package and feeds downloadListener. Only the
                // first package registered sticks until the receiver is released.
                registerDownloadReceiver(adInfo.getPackageName());
                // If the link is not a deeplink scheme, the host version check fails or
                // startActivity throws, control falls through to openLandingPage.
                boolean deeplinkSuccess = openDeeplink(deeplink);
                if (deeplinkSuccess) {
                    return;
                }
            }
        } else {
            // A non-download ad with no deeplink, or one whose deeplink fails to open, falls
            // through to the landing page.
            if (!TextUtils.isEmpty(adInfo.getDeeplink())) {
                if (tryOpenDeeplink(adInfo)) {
                    reporter.report(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    return;
                }
            }
        }
        // Reached in two cases: a download ad that is not installed and whose link did not open,
        // and a non-download ad without a working deeplink.
        openLandingPage(adInfo, useH5Mode);
    }

    /**
     * Null-safe wrapper around cloneByJson. onDownloadStart sets the download start time on the
     * result rather than on adInfo itself.
     */
    public final BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {

        if (adInfo == null) {
            return null;
        }
        return adInfo.cloneByJson();
    }

    /**
     * Runs on a pool thread and reads adInfo when it runs. It deletes a file in the external app
     * directory whose name is the digest of the ad's action URL plus a StringDecoder suffix.
     */
    public final void openActionUrl() {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                String file = AppDirectories.getExternalDir(context) + StringDecoder2.decode(new byte[]{}, 62) + DigestUtils.digestString(adInfo.getActionUrl()) + StringDecoder.decode(new byte[]{}, 3);
                FileUtils.deleteFile(file);
            }
        });
    }

    /**
     * Unlike handleAdClick, this only answers the question. It returns false for a null ad or for
     * an area that maps to CLICK_DISABLE, and true for a null area. It neither dispatches nor
     * updates lastClickTime.
     */
    public boolean checkClickAllowed(T adInfo, ClickAreaType areaType) {
        if (adInfo == null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 9));
            return false;
        }
        if (areaType != null && ClickEventType.typeOf(areaType, adInfo) == ClickEventType.CLICK_DISABLE) {
            String msg;
            String tag;
            if (adInfo.isAppDownloadAd()) {
                msg = StringDecoder.decode(new byte[]{}, 92) + areaType.getDescribe() + StringDecoder.decode(new byte[]{}, 100);
                tag = StringDecoder2.decode(new byte[]{}, 233);
            } else {
                msg = StringDecoder.decode(new byte[]{}, 31) + areaType.getDescribe() + StringDecoder.decode(new byte[]{}, 41);
                tag = StringDecoder2.decode(new byte[]{}, 98);
            }
            Logger.logDebug(tag, msg);
            return false;
        }
        return true;
    }

    /**
     * 注册应用安装广播
     */
    public final void registerPackageReceiver() {
        if (packageReceiver == null) {
            IntentFilter packageFilter = new IntentFilter();
            // High priority so this receiver is among the first to get the broadcasts.
            packageFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            packageFilter.addAction(StringDecoder.decode(new byte[]{}, 240));
            packageFilter.addAction(StringDecoder2.decode(new byte[]{}, 88));
            // With a data scheme in the filter, intents carrying a data URI can match.
            // PackageReceiver reads the package name from that URI's scheme-specific part.
            packageFilter.addDataScheme(StringDecoder2.decode(new byte[]{}, 19));
            packageReceiver = new PackageReceiver();
            context.registerReceiver(packageReceiver, packageFilter);
        }
    }


    /**
     * The validator is tried first. If it returns false, the deeplink is handed with the package
     * name to the external opener. Any Throwable from either step yields false.
     */
    public final boolean tryOpenDeeplink(BaseAdInfo adInfo) {
        try {
            String deeplink = adInfo.getDeeplink();
            if (!validator.openVerifiedDeeplink(adInfo.getValidationInfo(), adInfo.getPackageName(), deeplink)) {
                return openUrlWithPackage(adInfo.getDeeplink(), adInfo.getPackageName());
            }
            return true;
        } catch (Throwable throwable) {
            Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 200), throwable);
        }
        return false;
    }

    /**
     * Needs a non-empty link, a deeplink scheme and a supported host version. The intent is bound
     * to one fixed package, so no other app can handle it. Returns true as soon as startActivity
     * does not throw.
     */
    public final boolean openDeeplink(String adDeeplink) {
        if (!TextUtils.isEmpty(adDeeplink) && isDeeplinkScheme(adDeeplink) && isHostVersionSupported(context)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(adDeeplink));
                intent.setPackage(StringDecoder.decode(new byte[]{}, 150));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // EXCLUDE_FROM_RECENTS and MULTIPLE_TASK together with NEW_TASK launch the target
                // in a separate task that is kept out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.getApplicationContext().startActivity(intent);
                return true;
            } catch (Exception exception) {
                Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 162), exception);
            }
        }
        return false;
    }

    /**
     * Precondition: adDeeplink is non-null. openDeeplink checks emptiness first, so TextUtils
     * rejects null before this is called.
     */
    public final boolean isDeeplinkScheme(String adDeeplink) {
        return adDeeplink.startsWith(StringDecoder.decode(new byte[]{}, 166)) || adDeeplink.startsWith(StringDecoder.decode(new byte[]{}, 74));
    }

    /**
     * A new opener is created from the factory on each call. pkg may be null, as openLandingPage
     * passes it.
     */
    public final boolean openUrlWithPackage(String url, String pkg) {
        Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 33), new Object[]{});
        return IntentOpenerFactory.create().open(context, url, pkg);
    }

    /**
     * 如果已安装应用，则打开该应用
     */
    public final void launchPackage(T adInfo) {
        // The start event is always reported first. A null package name is reported as a failure
        // without calling launchApp.
        this.reporter.report(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        if (adInfo.getPackageName() != null && DeviceUtils.launchApp(context, adInfo.getPackageName())) {
            this.reporter.report(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
        } else {
            this.reporter.report(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
        }
    }


    /**
     * A null area skips the click-type check and dispatches without setting a click event type.
     * CLICK_DISABLE logs and stops. The three known types only log a message. Any type that is not
     * disabled is then stored on the ad before dispatch.
     */
    public void handleAdClick(T adInfo, ClickAreaType areaType) {
        if(adInfo ==null){
            Logger.logError(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 112));
            return;
        }
        if (areaType == null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 217));
            dispatchClick(adInfo);
            return;
        }
        ClickEventType clickEventType = ClickEventType.typeOf(areaType, adInfo);
        if (clickEventType == ClickEventType.CLICK_DISABLE) {
            String msg;
            String tag;
            if (adInfo.isAppDownloadAd()) {
                msg = StringDecoder2.decode(new byte[]{}, 29) + areaType.getDescribe() + StringDecoder.decode(new byte[]{}, 144);
                tag = StringDecoder.decode(new byte[]{}, 153);
            } else {
                msg = StringDecoder2.decode(new byte[]{}, 109) + areaType.getDescribe() + StringDecoder.decode(new byte[]{}, 127);
                tag = StringDecoder.decode(new byte[]{}, 148);
            }
            Logger.logDebug(tag, msg);
            return;
        }
        switch (clickEventType) {
            case DEFAULT:
                if (adInfo.isAppDownloadAd()) {
                    String msg = StringDecoder2.decode(new byte[]{}, 235) + areaType.getDescribe() + StringDecoder.decode(new byte[]{}, 116);
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 17), msg);
                } else {
                    String msg = StringDecoder2.decode(new byte[]{}, 55) + areaType.getDescribe() + StringDecoder.decode(new byte[]{}, 226);
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 18), msg);
                }
                break;
            case CLICK_AUTO_DOWNLOAD:
                String msg = StringDecoder2.decode(new byte[]{}, 179) + areaType.getDescribe() + StringDecoder.decode(new byte[]{}, 35);
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 25), msg);
                break;
            case CLICK_NO_AUTO_DOWNLOAD:

                // This reuses the msg declared in the CLICK_AUTO_DOWNLOAD case, since switch cases
                // share one scope. It is assigned here before use.
                msg = StringDecoder2.decode(new byte[]{}, 107) + areaType.getDescribe() + StringDecoder.decode(new byte[]{}, 158);
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 224), msg);

                break;
        }
        // Set even though dispatchClick may still drop the click within the one-second window.
        adInfo.setClickEventType(clickEventType);
        dispatchClick(adInfo);
    }

    /**
     * Reacts only to two StringDecoder actions whose data URI names the current ad's package;
     * other packages leave it registered. On a match it reports the install, drops the download
     * receiver and unregisters itself. For isAA ads it then tries the deeplink, and finally
     * deletes the action URL file.
     */
    public class PackageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();
            if ((action.equals(StringDecoder.decode(new byte[]{}, 85))
                    || action.equals(StringDecoder2.decode(new byte[]{}, 212)))
                    && intent.getData() != null) {
                Uri dataUri = intent.getData();
                String pkg = dataUri.getSchemeSpecificPart();
                if (TextUtils.equals(adInfo.getPackageName(), pkg)) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 214));
                    reporter.report(AdEvent.APP_INSTALL_SUCCESS, adInfo);
                    releaseDownloadReceiver();
                    try {
                        // Nulling the field lets registerPackageReceiver register again on a later
                        // click. If unregistering throws, the field stays set.
                        AdClickHandler.this.context.unregisterReceiver(packageReceiver);
                        packageReceiver = null;
                    } catch (IllegalArgumentException e) {
                        Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 29), e);
                    }
                    if (adInfo.isAA()) {
                        ThreadPools.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Re-checked because this runs later on a pool thread, after the
                                // fields may have changed.
                                if (reporter == null || adInfo == null) {
                                    return;
                                }
                                if (tryOpenDeeplink(adInfo)) {
                                    if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                                        reporter.report(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                                    } else {
                                        reporter.report(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                                    }
                                } else {
                                    reporter.report(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo);
                                }
                            }
                        });
                    }
                    openActionUrl();
                }
            }
        }
    }

    /**
     * Detaches downloadListener from the install receiver, then unregisters both receivers.
     * Nulling the fields lets the register methods register again. Exceptions are logged.
     */
    public void release() {
        try {
            if (downloadReceiver != null) {
                downloadReceiver.clearCallback();
                context.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
            if (packageReceiver != null) {
                context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 161));
        }
    }

    /**
     * 1秒内的重复点击不处理
     */
    public final boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 1000L) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * Logs each download and install event and reports most of them for the current adInfo. Only
     * created, failed, paused, completed and install-status events are forwarded to the optional
     * inner callback.
     */
    public class DownloadCallback implements DownloadListener2 {
        public DownloadListener2 callback;

        public DownloadCallback(DownloadListener2 callback) {
            this.callback = callback;
        }

        @Override
        public void onControllerCreated(DownloadHelper helper) {

            Logger.logDebug(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 207));
            if (callback != null) {
                callback.onControllerCreated(helper);
            }

        }

        @Override
        public void onDownloadFailed(DownloadHelper controller, String message) {

            Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 109), new Object[]{});
            reporter.report(AdEvent.APP_DOWNLOAD_FAIL, adInfo);

            if (callback != null) {
                callback.onDownloadFailed(controller, message);
            }
        }

        @Override
        public void onDownloadProgress(int progress) {

            Logger.logDebug(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 146) + progress);
        }

        @Override
        public void onDownloadPaused(DownloadHelper controller, int errorCode) {

            Logger.logDebugObjects(StringDecoder2.decode(new byte[]{}, 187), new Object[]{});

            if (callback != null) {
                callback.onDownloadPaused(controller, errorCode);
            }
        }

        @Override
        public void onDownloadCompleted(DownloadHelper controller) {

            Logger.logDebugObjects(StringDecoder.decode(new byte[]{}, 15), new Object[]{});
            reporter.report(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);

            if (callback != null) {
                callback.onDownloadCompleted(controller);
            }
            // The install start is reported and the file opened only when the controller's file
            // still exists after completion.
            if (controller != null && FileUtils.isFileExists(controller.filePath)) {

                reporter.report(AdEvent.APP_INSTALL_START, adInfo);
                controller.openFile();
            }
        }

        @Override
        public void onDownloadStart() {

            Logger.logDebug(StringDecoder.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 0));
            // A copy carrying the start time is cached with PopupAdManager. The original adInfo
            // keeps no start time.
            BaseAdInfo downloadInfo = cloneAdInfo(adInfo);
            if (downloadInfo != null) {
                downloadInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupAdManager.getInstance().cachePackage(downloadInfo);
            reporter.report(AdEvent.APP_START_DOWNLOAD, adInfo);
        }

        @Override
        public void onInstallSuccess() {

            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 198));
        }

        @Override
        public void onInstallStart() {

            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 1));
            reporter.report(AdEvent.APP_INSTALL_START, adInfo);
        }


        @Override
        public void onInstallStatusChanged(DownloadHelper controller, int status) {


            // Every status change is logged as an error and reported as an install failure,
            // whatever the status value.
            Logger.logError(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 223) + status);
            reporter.report(AdEvent.APP_INSTALL_FAIL, adInfo);
            if (callback != null) {
                callback.onInstallStatusChanged(controller, status);
            }
        }
    }

    /**
     * Does nothing if downloadListener is null. Only one receiver exists per handler, so a later
     * call with another package keeps the first receiver until it is released.
     */
    public final void registerDownloadReceiver(String pkg) {
        if (downloadListener == null) {
            return;
        }
        if (downloadReceiver == null) {
            IntentFilter downloadFilter = new IntentFilter();
            downloadFilter.addAction(StringDecoder.decode(new byte[]{}, 106));
            downloadReceiver = new InstallReceiver(pkg);
            downloadReceiver.setCallback(downloadListener);
            context.registerReceiver(downloadReceiver, downloadFilter);
        }
    }

    /**
     * Called by PackageReceiver once the install is seen. It detaches the listener before
     * unregistering and logs any failure.
     */
    public void releaseDownloadReceiver() {
        try {
            if (downloadReceiver != null) {
                downloadReceiver.clearCallback();
                context.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 30), e);
        }
    }
}
