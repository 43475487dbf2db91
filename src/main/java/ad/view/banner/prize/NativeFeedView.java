package ad.view.banner.prize;

import android.content.Context;

import ad.mediation.base.AdContext;
import app.ad.view.base.BaseAdView;

// The native view of the feed ad: the base view's plain rendering.
public class NativeFeedView extends BaseAdView {
    public NativeFeedView(Context context, AdContext adContext) {
        super(context, adContext);
    }
}
