package ad.sdk.core.nativead.view;

import android.content.Context;

import ad.mediation.base.AdContext;
import app.ad.view.base.BaseAdView;

// The native view of the plain feed ad: the base view's plain rendering.
public class NativeBaseView extends BaseAdView {
    public NativeBaseView(Context context, AdContext adContext) {
        super(context, adContext);
    }
}
