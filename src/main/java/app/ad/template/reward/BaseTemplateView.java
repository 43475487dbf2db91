/*
 * Serves as the abstract base for reward-ad template layouts: subclasses supply each child view
 * through the abstract getters, and this class answers the container, orientation and video
 * lookups itself. When inflation finishes, onFinishInflate calls initViews so subclasses can bind
 * their children. On API 21 and later it then clips the app icon flipper to a rounded outline
 * sized by getAppIconRoundingRadius. The video container is created on the first getVideoView call
 * and placed into whatever getImageVideoContainer returns, so that getter must work before video
 * is first requested.
 */
package app.ad.template.reward;

import android.content.Context;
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

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import lib.ads.sdk.core.base.template.reward.cache.CacheItem;
import app.reward.video.endpage.EndPageViews;
import app.helper.RoundedOutlineProvider;
import app.ids.DeviceUtils;

public abstract class BaseTemplateView extends EventRecordRelativeLayout implements CacheItem {
    /**
     * Cached result of getVideoView; null until the first call, after which the same instance is
     * returned.
     */
    public TemplateVideoContainer videoView;
    /**
     * Holds the last value passed to setScreenOrientation and is 0 until then.
     */
    public int orientation;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public BaseTemplateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Runs from onFinishInflate before the icon clip is applied, so getAppIconView must be able to
     * return its view once this returns.
     */
    public abstract void initViews();

    @Override
    public int getAppIconRoundingRadius() {
        // Converts 13.1 dp to pixels for the current screen; at a density of 2 this gives about 26
        // px.
        return DeviceUtils.dpToPx(getContext(), 13.1f);
    }

    // Clips the app icon to an outline with rounded corners.
    public void applyAppIconOutlineClip() {
        ViewFlipper viewFlipper = getAppIconView();
        // A template without an icon flipper returns null here and is left unclipped.
        if (viewFlipper != null) {
            viewFlipper.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            viewFlipper.setClipToOutline(true);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The template view itself serves as the event-recording ad container.
        return this;
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract EndPageViews getEndPageView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public TemplateVideoContainer getVideoView() {
        // Only the first call builds and attaches the container; later calls return the cached one
        // even if getImageVideoContainer now returns a different holder.
        if (videoView == null) {
            videoView = new TemplateVideoContainer(getContext());
            FrameLayout imageVideoContainer = getImageVideoContainer();
            // With a null holder the container is still created and returned, but it has no
            // parent.
            if (imageVideoContainer != null) {
                // Clears the holder first so the video container ends up as its only child.
                imageVideoContainer.removeAllViews();
                imageVideoContainer.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return videoView;
    }

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, so older devices keep a
        // square icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconOutlineClip();
        }
    }
}
