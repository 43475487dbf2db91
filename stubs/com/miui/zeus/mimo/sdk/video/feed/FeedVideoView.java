// Stand-in for the Xiaomi ad SDK's feed video view (no player here).
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    public interface f {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void a();

        void a(View view);
    }

    public boolean mute;
    public BaseAdInfo adInfo;
    public f listener;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    public void a(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    /** Pauses the video. */
    public void l() {
    }

    /** Resumes the video. */
    public void i() {
    }
}
