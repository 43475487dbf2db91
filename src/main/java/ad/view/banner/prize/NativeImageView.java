package ad.view.banner.prize;

import android.content.Context;

import ad.mediation.base.AdContext;
import app.ad.view.base.BaseAdView;

// The native view of the image ad: the base view's plain rendering.
public class NativeImageView extends BaseAdView {
    public NativeImageView(Context context, AdContext adContext) {
        super(context, adContext);
    }
}
