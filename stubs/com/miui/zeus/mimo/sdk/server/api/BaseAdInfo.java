// Stand-in for the Xiaomi ad SDK's ad record: a plain data holder filled from the ad server's JSON.
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import android.app.Activity;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

public class BaseAdInfo {
    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    public long id;
    public String upId;
    public String adPassBack;
    public String brand;
    public String iconUrl;
    public List<String> assetUrls;
    public String landingPageUrl;
    public String actionUrl;
    public String deeplink;
    public String floatCardData;
    public String jumpTargetType;
    public String packageName;
    public String validationInfo;
    public boolean appDownloadAd;
    public boolean aa;
    public boolean popupActivate;
    public Parameters parameters;
    public List<String> viewMonitorUrls;
    public List<String> clickMonitorUrls;
    public List<String> playMonitorUrls;
    public List<String> stopMonitorUrls;
    public List<String> finishMonitorUrls;
    public long refreshInterval;
    public int circulationMaxTime;
    public long downloadStartTime;
    public String downloadStartActivityClassName;
    public ClickEventType clickEventType;

    public BaseAdInfo cloneByJson() {
        return GsonHolder.getGson().fromJson(GsonHolder.getGson().toJson(this), getClass());
    }

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public String getBrand() {
        return brand;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFirstAssetUrl() {
        return assetUrls == null || assetUrls.isEmpty() ? null : assetUrls.get(0);
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public boolean isAppDownloadAd() {
        return appDownloadAd;
    }

    public boolean isAA() {
        return aa;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setClickEventType(ClickEventType clickEventType) {
        this.clickEventType = clickEventType;
    }

    // The ad formats' fields.
    public String title;
    public String summary;
    public String adMark;
    public String bannerText;
    public String buttonName;
    public String templateType;
    public String h5Template;
    public String videoUrl;
    public String appName;
    public String appDeveloper;
    public String appVersion;
    public String appPrivacy;
    public String appPermission;
    public String templateAppName;
    public List<String> appScreenshotUrls;
    public JSONArray dspWeight;
    public boolean useAppElements;
    public boolean useMsaDiskLruCache;
    public boolean autoSkip;
    public int skipMode;
    public String imgLocalPath;
    public String iconLocalPath;
    public String videoLocalPath;
    public Map<String, String> appScreenshotsLocalPath;
    public transient Activity launchActivity;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getAdMark() {
        return adMark;
    }

    public CharSequence getAdMarkSpannable() {
        return adMark;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getH5Template() {
        return h5Template;
    }

    public String getAssetImageUrl() {
        return getFirstAssetUrl();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoAd() {
        return videoUrl != null && !videoUrl.isEmpty();
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public String getTemplateAppName() {
        return templateAppName;
    }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls;
    }

    public JSONArray getDspWeight() {
        return dspWeight;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    public boolean rewardAutoSkip() {
        return autoSkip;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String iconLocalPath) {
        this.iconLocalPath = iconLocalPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public void setAppScreenshotsLocalPath(Map<String, String> appScreenshotsLocalPath) {
        this.appScreenshotsLocalPath = appScreenshotsLocalPath;
    }

    public void setLaunchActivity(Activity launchActivity) {
        this.launchActivity = launchActivity;
    }

    /** The ad's skip mode, or the given one when the ad names none. */
    public static int getSkipMode(BaseAdInfo adInfo, int fallback) {
        return adInfo == null || adInfo.skipMode == 0 ? fallback : adInfo.skipMode;
    }

    /** The skip button shows once the delay has passed, or at once when the video is shorter than the delay. */
    public boolean isShowSkipButton(long position, long duration, long delayMillis, boolean reported) {
        return position >= delayMillis || (duration > 0 && duration <= delayMillis);
    }

    public boolean isShowSkipButton(long position, long duration, long delayMillis, long minDuration, boolean reported) {
        return duration >= minDuration && isShowSkipButton(position, duration, delayMillis, reported);
    }
}
