/*
 * Lets reward-video code reach each part of the main page, such as the ad container, video view,
 * app info and icon, skip countdown, progress bar, volume button and end page, without knowing
 * which layout supplies them. It also exposes the app icon's corner radius and takes the screen
 * orientation through a setter. Several getters return concrete widget types rather than plain
 * views, so callers may rely on the behaviour of those types.
 */
package lib.ads.sdk.core.base.template.reward.cache;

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

import app.ad.template.reward.TemplateVideoContainer;
import app.reward.video.endpage.EndPageViews;

// The views of a reward video's main page, as its template lays them out.
public interface CacheItem {
    int getAppIconRoundingRadius();

    void setScreenOrientation(int orientation);

    EventRecordRelativeLayout getAdContainer();

    RelativeLayout getAnimView();

    /**
     * A ViewFlipper rather than an ImageView, so the icon slot can hold several children and
     * switch between them.
     */
    ViewFlipper getAppIconView();

    MimoTemplateAppInfoView getAppInfoView();

    ViewGroup getBottomContentView();

    TextView getBrandView();

    TextView getDownloadView();

    TextView getDspView();

    /**
     * Returns the end page's own views as one EndPageViews object, apart from the main page's
     * views.
     */
    EndPageViews getEndPageView();

    MimoTemplateFiveElementsView getFiveElementsView();

    HandGuideBtn getHandGuideView();

    FrameLayout getImageVideoContainer();

    ViewGroup getMainPageView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    RewardSkipCountDownView getSkipCountDownView();

    TextView getSummaryView();

    ProgressBar getVideoProgressView();

    TemplateVideoContainer getVideoView();

    ImageView getVolumeBtnView();
}
