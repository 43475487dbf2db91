/*
 * Queues install-activation popups and shows them one at a time. New ads go into popupRecords;
 * after a 300 ms debounce on the main-thread handler, flushRecords moves them into ItemCache and
 * starts the polling loop on a pool thread. The loop drops expired or uninstalled entries, waits
 * out the spacing interval and for a focused, matching Activity, then posts showDialog to the main
 * thread. The flags showing, cancelled and loopRunning are shared between the loop thread and the
 * main-thread dialog callbacks, and ItemCache's timestamp sets the spacing between popups.
 */
package ad.popup;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.sdk.ads.SdkManager;
import app.sdk.ads.core.impl.activate.CacheItem;
import app.sdk.core.common.support.launch.IntentOpenerFactory;
import app.ad.popup.PopupController;
import app.helper.GlobalContext;
import app.helper.Logger;
import app.helper.ThreadPools;
import ad.analytics.AnalyticsHelper;
import app.ids.DeviceUtils;
import strings.codec.internal.text.decode.StringDecoder;
import strings.codec.internal.text.decode.StringDecoder2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 弹窗广告管理器：统筹弹窗广告的缓存、轮询与展示。
 * 核心逻辑由 {@link ItemCache} 管理弹窗记录；展示端通过 {@link PopupController} 执行。
 */
public class PopupAdManager {
    /**
     * Ads waiting for their package to be installed, keyed by package name; cachePackage fills it
     * and removeAdInfo takes entries out one at a time.
     */
    public final Map<String, BaseAdInfo> pendingAds = new HashMap<>();
    /**
     * Popups collected since the last flush, keyed by ad id, so a later record with the same id
     * replaces the earlier one.
     */
    public final Map<Long, CacheItem> popupRecords = new HashMap<>();
    public final PopupHandler handler = new PopupHandler(Looper.getMainLooper(), this);
    /**
     * True while a loop thread is draining ItemCache; a second startPopupLoop call sees it and
     * returns after onEmpty instead of starting another loop.
     */
    public boolean loopRunning;
    /**
     * The loop sets this before posting a dialog, and only the dialog's onDismiss clears it, so
     * the loop polls every 300 ms while a popup is on screen.
     */
    public boolean showing;
    public PopupController dialog;
    /**
     * flushRecords sets this when it adds records, which breaks a running loop out of its Activity
     * wait so it re-reads the first cached item; the loop resets it.
     */
    public boolean cancelled;
    public adsdk.core.internal.module.base.click.CacheItem packageChecker = new adsdk.core.internal.module.base.click.CacheItem(GlobalContext.getContext());

    /**
     * The first getInstance call registers the install receiver; the "package" scheme is needed
     * because ACTION_PACKAGE_ADDED intents carry a package: data URI.
     */
    public PopupAdManager() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        GlobalContext.getContext().registerReceiver(new PackageAddedReceiver(), filter);
    }

    public static class InstanceHolder {
        public static final PopupAdManager INSTANCE = new PopupAdManager();

        public static PopupAdManager get() {
            return INSTANCE;
        }
    }

    public static PopupAdManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * onReady runs on the pool thread before the running check, so it executes even when a loop is
     * already active; onEmpty follows either that early return or the drained loop.
     */
    public interface LoopCallback {
        void onReady();

        void onEmpty();
    }

    /**
     * 添加弹窗广告信息：仅在弹窗广告时记录到缓存中。
     *
     * @param adInfo       广告信息
     * @param requestTime  请求时间戳
     */
    public void addPopupAd(BaseAdInfo adInfo, final long requestTime) {
        if (adInfo == null || !adInfo.isPopupActivate()) {
            return;
        }
        final CacheItem record = CacheItem.fromAdInfo(adInfo, requestTime);
        popupRecords.put(record.getAdId(), record);
        // Removing any pending 1001 before posting coalesces adds made within 300 ms of each other
        // into one flush.
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 300L);
    }

    /**
     * 启动弹窗轮询：先回调 onReady，轮询已在运行或轮询结束时回调 onEmpty。
     */
    public void startPopupLoop(final LoopCallback loopCallback) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (loopCallback != null) {
                    loopCallback.onReady();
                }
                if (loopRunning) {
                    if (loopCallback != null) {
                        loopCallback.onEmpty();
                    }
                    return;
                }
                loopRunning = true;
                while (!ItemCache.isEmpty()) {
                    if (showing) {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            Logger.logError(StringDecoder2.decode(new byte[]{}, 250), e.getMessage());
                        }
                        continue;
                    }
                    // A null first item clears the whole cache, which ends the loop at the next
                    // check.
                    CacheItem item = ItemCache.getFirstItem();
                    if (item == null) {
                        ItemCache.clear();
                        continue;
                    }
                    long now = System.currentTimeMillis();
                    if (!shouldShow(item, now)) {
                        ItemCache.removeItem(item);
                        continue;
                    }
                    // The next popup waits until interval has passed since ItemCache's timestamp.
                    // onShow sets that timestamp to show time plus exposure, and onDismiss resets
                    // it to dismissal time. For example, with an interval of 5000 ms and a
                    // timestamp 2000 ms ago, diff is 2000, so the thread sleeps 3000 ms; a future
                    // timestamp makes diff negative and lengthens the sleep.
                    long interval = item.getPopExposedIntervalMillis();
                    long diff = now - ItemCache.getTimestamp();
                    if (diff < interval) {
                        // Checked against now + interval, so an item that would expire during the
                        // wait is dropped now rather than after sleeping.
                        if (!shouldShow(item, now + interval)) {
                            ItemCache.removeItem(item);
                            continue;
                        }
                        try {
                            Thread.sleep(interval - diff);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Polls every 300 ms until a focused top Activity passes canShow, or until
                    // flushRecords sets cancelled.
                    while (!cancelled) {
                        Activity activity = SdkManager.getSharedManager().getTopActivity();
                        if (activity != null && activity.hasWindowFocus()) {
                            if (canShow(item)) {
                                break;
                            }
                        }
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            Logger.logError(StringDecoder2.decode(new byte[]{}, 28), e.getMessage());
                        }
                    }
                    // A cancelled item stays in the cache; the loop restarts and takes whatever
                    // item is first after the flush.
                    if (cancelled) {
                        cancelled = false;
                        continue;
                    }
                    // Rechecked because the waits above can last long enough for the ad to expire
                    // or the app to be uninstalled.
                    if (!shouldShow(item, System.currentTimeMillis())) {
                        ItemCache.removeItem(item);
                        continue;
                    }
                    // Set before posting so that the next iteration polls instead of picking the
                    // same item again before onShow removes it.
                    showing = true;
                    GlobalContext.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(item, ActivatePopupStyleType.typeOf(item.getPopStyle()), System.currentTimeMillis());
                        }
                    });
                }
                loopRunning = false;
                if (loopCallback != null) {
                    loopCallback.onEmpty();
                }
            }
        });
    }

    public void runPopupLoop() {
        startPopupLoop(null);
    }

    public BaseAdInfo removeAdInfo(String packageName) {
        return pendingAds.remove(packageName);
    }

    /**
     * 缓存安装广告信息，等待安装广播触发后展示。
     */
    public void cachePackage(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        String packageName = adInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        pendingAds.put(packageName, adInfo);
    }

    /**
     * Runs on the main thread: it dismisses any open popup, then creates the controller for the
     * requested style and shows it with listeners that update the loop's state.
     */
    public final void showDialog(final CacheItem item, ActivatePopupStyleType type, long requestTime) {
        AnalyticsHelper.trackEvent(
                item.getUpId(),
                StringDecoder.decode(new byte[]{}, 59),
                isTopActivity(item) ? StringDecoder2.decode(new byte[]{}, 123) : StringDecoder.decode(new byte[]{}, 205),
                requestTime,
                ""
        );
        dismissDialog();
        dialog = type.create();
        dialog.show(item, new PopupController.PopupListener() {
            @Override
            public void onOpenClick(View view) {
                AnalyticsHelper.trackEvent(
                        item.getUpId(),
                        StringDecoder2.decode(new byte[]{}, 105),
                        StringDecoder.decode(new byte[]{}, 105),
                        requestTime,
                        ""
                );
                dismissDialog();
                openApp(item);
            }

            @Override
            public void onCancelClick(View view) {
                dismissDialog();
            }

            @Override
            public void onDismiss() {
                // Clearing showing releases the loop, and the spacing interval restarts at
                // dismissal; the timestamp update runs on the pool thread.
                showing = false;
                dialog = null;
                AnalyticsHelper.trackEvent(
                        item.getUpId(),
                        StringDecoder2.decode(new byte[]{}, 26),
                        StringDecoder2.decode(new byte[]{}, 177),
                        requestTime,
                        ""
                );
                ThreadPools.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ItemCache.setTimestamp(System.currentTimeMillis());
                    }
                });
            }

            @Override
            public void onShow() {
                AnalyticsHelper.trackEvent(
                        item.getUpId(),
                        StringDecoder2.decode(new byte[]{}, 99),
                        type == ActivatePopupStyleType.POPUP_A ? StringDecoder2.decode(new byte[]{}, 14) : StringDecoder.decode(new byte[]{}, 252),
                        requestTime,
                        ""
                );

                ThreadPools.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The item leaves the cache only once it is actually shown, and the
                        // timestamp moves to now plus the exposure time, so the spacing wait also
                        // covers the time the popup is visible.
                        ItemCache.removeItem(item);
                        ItemCache.setTimestamp(System.currentTimeMillis() + item.getPopExposedMillis());
                    }
                });
            }
        });
    }

    /**
     * An item is showable only while it is inside its install cache window and its package is
     * still installed.
     */
    public final boolean shouldShow(CacheItem record, long now) {
        if (isExpired(record, now)) {
            return false;
        }
        if (!DeviceUtils.isAppInstalled(GlobalContext.getApplication(), record.getPackageName())) {
            return false;
        }
        return true;
    }

    public final boolean isExpired(CacheItem record, long now) {
        // The check is inclusive: for a request at 0 with a 60000 ms window, the item counts as
        // expired at exactly 60000.
        return now - record.getRequestTime() >= record.getInstallCacheMillis();
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * First tries a verified deeplink open through packageChecker; if that returns false, the
     * generic intent opener is tried with the same deeplink and package. Any throwable is logged
     * and swallowed.
     */
    public final void openApp(final CacheItem record) {
        try {
            String deeplink = record.getDeeplink();
            String packageName = record.getPackageName();
            String validationInfo = record.getValidationInfo();
            if (!packageChecker.openVerifiedDeeplink(validationInfo, packageName, deeplink)) {
                IntentOpenerFactory.create().open(GlobalContext.getApplication(), deeplink, packageName);
            }
        } catch (Throwable e) {
            Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 3), e);
        }
    }

    public final void flushRecords() {
        startPopupLoop(new LoopCallback() {
            @Override
            public void onReady() {
                // Null values are skipped, and popupRecords is then cleared so that each record is
                // flushed only once.
                List<CacheItem> records = new ArrayList<>();
                for (Map.Entry<Long, CacheItem> entry : popupRecords.entrySet()) {
                    CacheItem item = entry.getValue();
                    if (item == null) {
                        continue;
                    }
                    records.add(item);
                }
                popupRecords.clear();
                // Only a flush that actually added records interrupts a running loop's Activity
                // wait.
                cancelled = !records.isEmpty();
                ItemCache.saveItems(records, true);
            }

            @Override
            public void onEmpty() {
            }
        });
    }

    /**
     * Compares the class name of the current top Activity with the one recorded when the download
     * started; having no top Activity counts as a mismatch.
     */
    public final boolean isTopActivity(CacheItem item) {
        Activity activity = SdkManager.getSharedManager().getTopActivity();
        if (activity == null) {
            return false;
        }
        return TextUtils.equals(item.getDownloadStartActivityClassName(), activity.getClass().getName());
    }

    /**
     * Any popScene other than 0 allows the popup over whichever Activity has focus.
     */
    public final boolean canShow(CacheItem item) {
        // 场景为 0 时需当前界面为下载发起时的 Activity
        if (item.getPopScene() == 0) {
            return isTopActivity(item);
        } else {
            return true;
        }
    }

    /**
     * Runs on the main looper and holds the manager weakly; message 1001 is the debounced trigger
     * for flushRecords.
     */
    public static class PopupHandler extends Handler {
        public WeakReference<PopupAdManager> managerRef;

        public PopupHandler(Looper looper, PopupAdManager manager) {
            super(looper);
            managerRef = new WeakReference<PopupAdManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (managerRef == null) {
                return;
            }
            PopupAdManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    manager.flushRecords();
                    break;
                default:
                    break;
            }
        }
    }
}
