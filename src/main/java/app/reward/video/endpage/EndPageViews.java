/*
 * Gives code that builds a reward video's end page the views of a template layout through getters,
 * plus one int value and an orientation setter. Code written against it works with any layout that
 * implements it, because each implementation decides which of its views it returns.
 */
package app.reward.video.endpage;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

// The views of a reward video's end page, as its template lays them out.
public interface EndPageViews {
    EventRecordRelativeLayout getAdContainer();

    /**
     * Takes the orientation as a plain int; the interface sets no range for it.
     */
    void setScreenOrientation(int orientation);

    RecyclerView getRecyclerView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    ImageView getVideoBackgroundView();

    ViewGroup getContentInfoView();

    int getAppIconRoundingRadius();

    ImageView getCloseBtnView();

    MimoTemplateScoreView getScoreView();

    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getDspView();

    TextView getSummaryView();

    TextView getDownloadView();

    MimoTemplateMarkView getMarkView();
}
