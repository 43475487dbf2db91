/*
 * Holds one ad's data copied from a BaseAdInfo and its Parameters: identity fields plus popup
 * settings kept as raw strings. The millisecond getters and getPopScene parse those strings on
 * every read, turning seconds into milliseconds. They fall back to fixed defaults when the text is
 * empty, unparsable or not positive. The popups read brand, icon URL and exposure time from it.
 */
package app.sdk.ads.core.impl.activate;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.helper.Logger;
import app.helper.TimeUtils;
import text.codec.strings.runtime.decode.StringDecoder;
import text.codec.strings.runtime.decode.StringDecoder2;

public class CacheItem {
    public long adId;
    public String upId;
    /**
     * Supplied by the caller of fromAdInfo, not taken from the ad info.
     */
    public long requestTime;
    public String brand;
    public String iconUrl;
    public String deeplink;
    public String validationInfo;
    public String packageName;
    public String downloadStartActivityClassName;

    public String popExposedTime; // 广告弹窗展示时间
    public String popStyle; // 广告弹窗样式
    public String popExposedIntervalTime; // 广告弹窗展示间隔时间
    /**
     * Seconds as text, read by getInstallCacheMillis.
     */
    public String installCacheTime;
    /**
     * Numeric text read by getPopScene, where only 0 or 1 are kept.
     */
    public String popScene;

    /**
     * Returns null when either the ad info or its parameters are missing, so callers must check
     * before use.
     */
    public static CacheItem fromAdInfo(BaseAdInfo adInfo, long requestTime) {
        if (adInfo == null) {
            return null;
        }

        BaseAdInfo.Parameters advanceParam = adInfo.getParameters();
        if (advanceParam == null) {
            return null;
        }

        CacheItem cacheItem = new CacheItem();
        cacheItem.setAdId(adInfo.getId());
        cacheItem.setPackageName(adInfo.getPackageName());
        cacheItem.setRequestTime(requestTime);
        cacheItem.setBrand(adInfo.getBrand());
        cacheItem.setIconUrl(adInfo.getIconUrl());
        cacheItem.setDeeplink(adInfo.getDeeplink());
        cacheItem.setValidationInfo(adInfo.getValidationInfo());
        cacheItem.setUpId(adInfo.getUpId());
        cacheItem.setDownloadStartActivityClassName(adInfo.getDownloadStartActivityClassName());

        cacheItem.setPopStyle(advanceParam.popStyle);
        cacheItem.setPopExposedTime(advanceParam.popExposedTime);
        cacheItem.setPopExposedIntervalTime(advanceParam.popExposedIntervalTime);
        cacheItem.setInstallCacheTime(advanceParam.installCacheTime);
        cacheItem.setPopScene(advanceParam.popScene);

        return cacheItem;
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    /**
     * Example: "60" gives 60 × MILLIS_PER_SECOND; empty, "0", "-5" or "abc" give MILLIS_PER_DAY.
     */
    public long getInstallCacheMillis() {
        long result = -1L;
        if (!TextUtils.isEmpty(installCacheTime)) {
            try {
                result = Long.parseLong(installCacheTime) * TimeUtils.MILLIS_PER_SECOND;
            } catch (Exception e) {
                // A parse failure is logged and leaves result at -1, which the positive check
                // below turns into the default.
                Logger.logError(StringDecoder2.decode(new byte[]{}, 235), e.getMessage());
            }

            // Rejects zero, negatives and the -1 left by a failed parse alike.
            if (result > 0) {
                return result;
            }
        }

        return TimeUtils.MILLIS_PER_DAY;
    }

    /**
     * Example: "3" gives 3000 ms; empty, non-numeric or non-positive text falls through to the
     * default.
     */
    public long getPopExposedMillis() {
        long result = -1L;
        if (!TextUtils.isEmpty(popExposedTime)) {
            try {
                result = Long.parseLong(popExposedTime) * TimeUtils.MILLIS_PER_SECOND;
            } catch (Exception e) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 49), e.getMessage());
            }

            if (result > 0) {
                return result;
            }
        }

        // 默认5秒
        return TimeUtils.MILLIS_PER_SECOND * 5;
    }

    /**
     * Example: "20" gives 20000 ms; as above, anything unusable falls through to the default.
     */
    public long getPopExposedIntervalMillis() {
        long result = -1L;
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            try {
                result = Long.parseLong(popExposedIntervalTime) * TimeUtils.MILLIS_PER_SECOND;
            } catch (Exception e) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 174), e.getMessage());
            }

            if (result > 0) {
                return result;
            }
        }

        // 默认15秒
        return TimeUtils.MILLIS_PER_SECOND * 15;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    /**
     * Example: empty gives 0, "1" gives 1, and "2", "-1" or "x" give 0, so callers only ever see 0
     * or 1.
     */
    public int getPopScene() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }

        // Starting at -1 means a parse failure lands outside the accepted range and ends at 0.
        int Scene = -1;
        try {
            Scene = Integer.parseInt(popScene);
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 229), e.getMessage());
        }

        if (Scene >= 0 && Scene <= 1) {
            return Scene;
        }

        return 0;
    }
}
