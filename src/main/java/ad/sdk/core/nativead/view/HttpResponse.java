package ad.sdk.core.nativead.view;

import android.content.Context;

import ad.mediation.base.AdContext;
import app.ad.view.base.BaseAdView;

// The native view of the web ad: the base view's plain rendering.
public class HttpResponse extends BaseAdView {
    public HttpResponse(Context context, AdContext adContext) {
        super(context, adContext);
    }
}
