package ad.view.banner.prize;

import android.content.Context;

import ad.mediation.base.AdContext;
import app.ad.view.base.BaseAdView;

// The native view of the grouped message ad (templates 16-18): the base view's plain rendering.
public class NativeGroupView extends BaseAdView {
    public NativeGroupView(Context context, AdContext adContext) {
        super(context, adContext);
    }
}
