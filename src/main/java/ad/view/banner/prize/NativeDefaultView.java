package ad.view.banner.prize;

import android.content.Context;

import ad.mediation.base.AdContext;
import app.ad.view.base.BaseAdView;

// The native view of the default message ad: the base view's plain rendering.
public class NativeDefaultView extends BaseAdView {
    public NativeDefaultView(Context context, AdContext adContext) {
        super(context, adContext);
    }
}
