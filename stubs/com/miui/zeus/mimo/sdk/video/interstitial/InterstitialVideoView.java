// Stand-in for the Xiaomi ad SDK's interstitial video view (no player here).
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import c.a.a.a.a.n.a;

public class InterstitialVideoView extends FrameLayout {
    public interface d_2 {
        void a();

        void a(View view);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    public boolean f;
    public a.i111iiI_2 listener;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public void setMute(boolean mute) {
        f = mute;
    }

    public void setOnVideoAdListener(a.i111iiI_2 listener) {
        this.listener = listener;
    }

    /** Pauses the video. */
    public void k() {
    }

    /** Releases the video. */
    public void p() {
    }
}
