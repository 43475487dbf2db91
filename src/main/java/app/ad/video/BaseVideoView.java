package app.ad.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

// The video area of an ad template: builds its views when made, and keeps its mute state and orientation.
public abstract class BaseVideoView extends FrameLayout {
    public boolean muted;
    public int orientation;

    public BaseVideoView(Context context) {
        super(context);
        initView(context);
    }

    public abstract void initView(Context context);

    public abstract TextureVideoView getTextureVideoView();

    public abstract ImageView getBackgroundImageView();

    public void setMute(boolean mute) {
        muted = mute;
    }

    public void onMuteChanged(boolean mute) {
        setMute(mute);
    }

    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
    }
}
