/*
 * Callbacks for an ad load: either failure with error details, or the list of loaded ads.
 */
package ad.request;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.error.AdErrorInfo;

import java.util.List;

public interface AdRequestListener {

    void onAdFailed(AdErrorInfo error);

    void onAdsLoaded(List<BaseAdInfo> infos);
}
