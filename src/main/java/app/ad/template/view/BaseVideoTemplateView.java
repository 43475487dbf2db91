/*
 * Base for video ad templates: subclasses bind child views in initViews and report container
 * widths, while this class drives orientation layout, media sizing and rounded clipping. Inflation
 * triggers initViews, then on API 21 and later rounds both the ad container and the app icon.
 * Every measure pass resizes the image/video container to a 16:9 or 9:16 box based on its measured
 * width. getVideoView and getImageView lazily create and cache one child each in that container.
 * The video view receives the stored orientation when it is created, so setScreenOrientation
 * should run first.
 */
package app.ad.template.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.helper.ResourceLookup;
import app.helper.RoundedOutlineProvider;
import app.ids.DeviceUtils;
import ad.template.view.AdTemplateViews;
import app.strings.StringDecoder;

public abstract class BaseVideoTemplateView extends RelativeLayout implements AdTemplateViews {
    /**
     * Orientation from the last setScreenOrientation call, 0 until then; it is handed to the video
     * view when getVideoView first creates it.
     */
    public int screenOrientation;
    /**
     * Created lazily by getImageView and cached; null until then.
     */
    public ImageView imageView;
    public VideoTemplateView videoView;

    /**
     * Defaults to a wide layout; subclasses return true to make adjustMediaHeight use a 9:16 box
     * instead of 16:9.
     */
    public boolean isPortraitLayout() {
        return false;
    }

    public BaseVideoTemplateView(Context context) {
        super(context);
    }

    public BaseVideoTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the container's measured width is already known.
        adjustMediaHeight();
    }

    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
        ViewGroup adContainerView = getAdContainer();
        if (adContainerView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Only portrait takes the portrait width; landscape and any other value, including an
        // unset 0, take the landscape width.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = getPortraitAdContainerWidth();
        } else {
            layoutParams.width = getLandscapeAdContainerWidth();
        }
        adContainerView.setLayoutParams(layoutParams);

        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams params = videoBackgroundView.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else {
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(params);
        }
    }

    public abstract int getPortraitAdContainerWidth();

    public abstract int getLandscapeAdContainerWidth();

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void adjustMediaHeight() {
        ViewGroup imageVideoContainerView = getImageVideoContainer();
        if (imageVideoContainerView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageVideoContainerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // The measured width is meaningful only after a measure pass, which is why onMeasure calls
        // this; before that it is 0 and the height comes out 0 too.
        int width = imageVideoContainerView.getMeasuredWidth();
        int height;
        boolean isPortraitLayout = isPortraitLayout();
        layoutParams.width = width;
        // Height follows the width at 9:16 for portrait layouts, 16:9 otherwise
        if (isPortraitLayout) {
            // A 1080 px measured width gives 1080 * 16 / 9 = 1920 px.
            height = width * 16 / 9;
        } else {
            // A 1080 px width gives 1080 * 9 / 16 = 607 px, because integer division drops the .5.
            height = width * 9 / 16;
        }
        layoutParams.height = height;
        imageVideoContainerView.setLayoutParams(layoutParams);
    }

    public void applyAppIconOutline() {
        ViewFlipper viewFlipper = getAppIconView();
        if (viewFlipper != null) {
            viewFlipper.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            viewFlipper.setClipToOutline(true);
        }
    }

    public void applyAdContainerOutline() {
        ViewGroup viewGroup = getAdContainer();
        if (viewGroup != null) {
            // Rounds the ad container's corners by 6.54 dp through DeviceUtils.dpToPx and clips
            // its children to that outline; this needs API 21, as guarded in onFinishInflate.
            viewGroup.setOutlineProvider(new RoundedOutlineProvider(DeviceUtils.dpToPx(getContext(), 6.54f)));
            viewGroup.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // The icon corner radius here is 13.1 dp, smaller than the 15.3 dp used by the pager end
        // page.
        return DeviceUtils.dpToPx(getContext(), 13.1f);
    }

    @Override
    public ViewGroup get() {
        // The template itself is the root view handed to callers.
        return this;
    }

    @Override
    public VideoTemplateView getVideoView() {
        ViewGroup imageVideoContainerView = getImageVideoContainer();
        if (imageVideoContainerView == null) {
            return null;
        }
        // The view is created once, and later calls return the cached instance without touching
        // the container again.
        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            // Uses the stored orientation, so a video view created before setScreenOrientation
            // gets 0 and takes its non-landscape layout.
            videoView.onOrientationChanged(getScreenOrientation());
            // Clearing the container first leaves the video as its only child, replacing an image
            // added earlier.
            imageVideoContainerView.removeAllViews();
            imageVideoContainerView.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }

    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainerView = getImageVideoContainer();
        if (imageVideoContainerView == null) {
            return null;
        }
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tags the image with the picture click-area value under a key resolved through
            // ResourceLookup.
            imageView.setTag(ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 40)), ClickAreaType.TYPE_PICTURE.getTag());
            // Clearing first leaves the image as the container's only child, replacing a video
            // view added earlier.
            imageVideoContainerView.removeAllViews();
            imageVideoContainerView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();
}
