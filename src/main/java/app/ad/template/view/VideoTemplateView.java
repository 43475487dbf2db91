/*
 * Video player view for templates: initView inflates a layout into this view, finds the texture
 * video surface and the background image, and routes clicks on either one to a single
 * VideoListener. Mute changes go to the player through setMute before the listener hears of them.
 * Orientation changes resize the background image after the parent's handling.
 */
package app.ad.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.ad.video.BaseVideoView;
import app.click.ClickHelper;
import app.helper.ResourceLookup;
import app.helper.ViewUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends BaseVideoView {
    public TextureVideoView videoTextureView;
    public ImageView backgroundImageView;
    public View rootView;
    /**
     * Optional receiver of clicks and mute changes; each callback checks for null, so it may be
     * left unset.
     */
    public VideoListener videoListener;

    public VideoTemplateView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // setMute runs before the listener is told, so the listener hears of a change that has
        // already been applied.
        setMute(mute);
        if (videoListener != null) {
            videoListener.onMuteChanged(mute);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // Requires initView to have set backgroundImageView and its params to be
        // FrameLayout.LayoutParams; landscape fills the height, and any other value fills the
        // width.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(params);
    }

    @Override
    public void initView(Context context) {
        rootView = ViewUtils.inflateViewInGroup(context, ResourceLookup.lookupIdKindH(StringDecoder2.decode(new byte[]{}, 176)), this);
        // Each view is looked up together with its click-area type: video for the texture surface
        // and picture for the background image.
        videoTextureView = (TextureVideoView) ViewUtils.findViewWithClickArea(rootView, ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 207)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils.findViewWithClickArea(rootView, ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 17)), ClickAreaType.TYPE_PICTURE);
        // Both click listeners forward the tapped view itself, so the listener can tell the
        // surface from the background by identity.
        ClickHelper.setOnClickListener(backgroundImageView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onViewClick(v);
                }
            }
        });
        ClickHelper.setOnClickListener(videoTextureView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onViewClick(v);
                }
            }
        });
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoTextureView;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    public void setTemplateVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public interface VideoListener {
        void onViewClick(View view);

        void onMuteChanged(boolean mute);
    }
}
