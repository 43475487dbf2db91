package ad.mediation.base;

import android.view.View;

// Holds the view a loaded ad was rendered in.
public interface AdViewHost {
    View getView();
}
