package ad.mediation.base;

import android.app.Activity;
import android.view.View;

// What an ad format needs from its host: the activity to show in, and where to place its view.
public interface ActivityBridge {
    Activity getActivity();

    void handleClick(View view, String placement);
}
