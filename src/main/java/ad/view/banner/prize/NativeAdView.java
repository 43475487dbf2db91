package ad.view.banner.prize;

import android.content.Context;

import ad.mediation.base.AdContext;
import app.ad.view.base.BaseAdView;

// The native view of the splash and plain native ad: the base view's plain rendering.
public class NativeAdView extends BaseAdView {
    public NativeAdView(Context context, AdContext adContext) {
        super(context, adContext);
    }
}
