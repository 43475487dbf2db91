// Stand-in for the ad SDK's video ad player view (no player here): holds its ad, mute state and listener.
package media.ad.video.player.widget.core;

import android.content.Context;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class VideoAdPlayer extends FrameLayout {
    public interface OnVideoAdListener {
        void onVideoPrepared();

        void onVideoProgress(int position, int total);

        void onVideoBufferingStart();

        void onVideoBufferingEnd();

        void onVideoMuteChanged(boolean muted);

        void onVideoError();

        void onVideoStart();

        void onVideoResume();

        void onVideoPause();

        void onVideoEnd();
    }

    public boolean muted;
    public BaseAdInfo adInfo;
    public OnVideoAdListener listener;

    public VideoAdPlayer(Context context, BaseAdInfo adInfo) {
        super(context);
        this.adInfo = adInfo;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        if (listener != null) {
            listener.onVideoMuteChanged(muted);
        }
    }

    public void setOnVideoAdListener(OnVideoAdListener listener) {
        this.listener = listener;
    }
}
