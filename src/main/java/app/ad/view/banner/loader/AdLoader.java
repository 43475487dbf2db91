package app.ad.view.banner.loader;

import android.view.View;

// Finds the parts of a native ad view that the ad's content is bound to: main area, title and bottom bar.
public class AdLoader {
    public final View root;
    public View mainView;
    public View titleView;
    public View bottomView;

    public AdLoader(View root) {
        this.root = root;
    }

    public void bindMain(int id) {
        mainView = root.findViewById(id);
    }

    public void bindTitle(int id) {
        titleView = root.findViewById(id);
    }

    public void bindBottom(int id) {
        bottomView = root.findViewById(id);
    }
}
