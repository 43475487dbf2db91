/*
 * Defines a contract for reaching the parts of an ad template layout (root group, close and volume
 * controls, media containers, text fields, app-info and score widgets, a skip countdown and a
 * video player with its progress bar) through getters. It also lets a caller pass in a screen
 * orientation and read an icon rounding radius.
 */
package ad.template.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ad.template.view.VideoTemplateView;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface AdTemplateViews {
    /**
     * Returns the template's root as a ViewGroup, the only getter typed that generally.
     */
    ViewGroup get();
    ImageView getCloseBtnView();
    EventRecordRelativeLayout getAdContainer();
    FrameLayout getImageVideoContainer();
    ViewGroup getBottomContentView();
    ImageView getImageView();
    TextView getSummaryView();
    ImageView getVolumeBtnView();
    MimoTemplateAppInfoView getAppInfoView();
    TextView getDspView();
    MimoTemplateMarkView getMarkView();
    InterstitialSkipCountDownView getSkipCountDownView();
    /**
     * The app icon is a ViewFlipper rather than a plain ImageView.
     */
    ViewFlipper getAppIconView();
    MimoTemplateScoreView getScoreView();
    MimoTemplateFiveElementsView getFiveElementsView();
    TextView getBrandView();
    ImageView getVideoBackgroundView();
    VideoTemplateView getVideoView();
    ProgressBar getVideoProgressView();
    TextView getDownloadView();
    /**
     * The interface does not say how the orientation int is encoded.
     */
    void setScreenOrientation(int orientation);
    /**
     * No unit is stated for the rounding radius.
     */
    int getAppIconRoundingRadius();
}
