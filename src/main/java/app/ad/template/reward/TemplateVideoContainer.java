/*
 * Supplies the video and background-image views that the base video view drives. initView inflates
 * a layout with this container as parent, then finds a texture video view and an image view inside
 * it, each tagged with its own click area type. Mute changes are applied to the player and then
 * passed to an optional listener set through setTemplateVideoListener. On an orientation change
 * the background image is resized to fill the height in landscape and the width otherwise.
 */
package app.ad.template.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import shared.text.codec.string.decode.StringDecoder;
import shared.text.codec.string.decode.TextDecoder;

import app.ad.video.BaseVideoView;
import app.click.ClickHelper;
import app.helper.ResourceLookup;
import app.helper.ViewUtils;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoContainer extends BaseVideoView {
    public ImageView backgroundImageView;
    public TemplateVideoListener videoListener;
    public View videoContainer;
    public TextureVideoView textureVideoView;

    public TemplateVideoContainer(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // The layout and view ids are resolved at runtime through ResourceLookup rather than
        // compiled resource constants.
        videoContainer = ViewUtils.inflateViewInGroup(context, ResourceLookup.lookupIdKindH(TextDecoder.decode(new byte[]{}, 195)), this);
        // The video view is tagged TYPE_VIDEO and the image TYPE_PICTURE, so the two are told
        // apart as click areas.
        textureVideoView = (TextureVideoView) ViewUtils.findViewWithClickArea(videoContainer, ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 10)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils.findViewWithClickArea(videoContainer, ResourceLookup.lookupIdKindE(TextDecoder.decode(new byte[]{}, 224)), ClickAreaType.TYPE_PICTURE);

        // Installs a listener whose onClick does nothing.
        ClickHelper.setOnClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // Applies the change to the player first, then notifies; with no listener set only the
        // player changes.
        setMute(mute);
        if (videoListener != null) {
            videoListener.onMuteChanged(mute);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // Relies on initView having set backgroundImageView and on the image sitting in a
        // FrameLayout, since its layout params are cast to that type.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Landscape gets full height with content width; every other value, including undefined,
        // gets full width with content height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    /**
     * Only one listener is kept; passing null stops mute notifications.
     */
    public void setTemplateVideoListener(TemplateVideoListener templateVideoListener) {
        videoListener = templateVideoListener;
    }

    public interface TemplateVideoListener {
        void onMuteChanged(boolean mute);
    }
}
