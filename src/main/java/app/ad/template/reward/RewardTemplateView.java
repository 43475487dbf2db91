/*
 * Extends BaseTemplateView for reward ads: subclasses bind the views behind each abstract getter,
 * and this class adds no hand guide plus orientation-specific geometry. setScreenOrientation first
 * runs the parent's handling, then resizes and re-skins the bottom content card, resizes the
 * container holding the five-elements row, and sets the top margin of the volume and skip
 * controls. Portrait and landscape each use their own fixed dp sizes, and any orientation other
 * than portrait takes the landscape values.
 */
package app.ad.template.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import app.helper.ResourceLookup;
import app.ids.DeviceUtils;
import app.reward.video.endpage.EndPageViews;

import java.util.Arrays;
import java.util.List;

public abstract class RewardTemplateView extends BaseTemplateView {
    public RewardTemplateView(Context context) {
        super(context);
    }

    public RewardTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public HandGuideBtn getHandGuideView() {
        // This template has no hand-guide button; callers receive null and must check for it.
        return null;
    }

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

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

    @Override
    public abstract EndPageViews getEndPageView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public void setScreenOrientation(int orientation) {
        super.setScreenOrientation(orientation);

        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            Drawable drawable;
            // The cast requires the bottom card to sit in a RelativeLayout; missing params fall
            // back to match-parent width and wrap-content height before being overwritten below.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The portrait card spans the screen minus a 14.5 dp gutter on each side; for
                // example, a 1080 px wide screen where dpToPx(14.5) gives 44 yields 1080 - 88 =
                // 992 px.
                layoutParams.width = DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dpToPx(getContext(), 14.5f) * 2;
                layoutParams.bottomMargin = DeviceUtils.dpToPx(getContext(), 50.9f);
                drawable = getResources().getDrawable(ResourceLookup.lookupIdKindC(StringDecoder2.decode(new byte[]{}, 17)));
            } else {
                // The landscape card gets a fixed 436.4 dp width and sits closer to the bottom
                // edge, 16.7 dp instead of the 50.9 dp used in portrait.
                layoutParams.width = DeviceUtils.dpToPx(getContext(), 436.4f);
                layoutParams.bottomMargin = DeviceUtils.dpToPx(getContext(), 16.7f);
                drawable = getResources().getDrawable(ResourceLookup.lookupIdKindC(StringDecoder.decode(new byte[]{}, 105)));
            }
            bottomContentView.setLayoutParams(layoutParams);
            // The background picked in the orientation branch above is applied only after the new
            // params are set.
            bottomContentView.setBackground(drawable);
        }

        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // Sizes the five-elements row's parent, not the row itself; the parent must be
            // attached and its params must be RelativeLayout.LayoutParams, since they are cast.
            ViewGroup parent = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The portrait row is 41.45 dp tall with 14.5 dp side margins, the same gutter as
                // the bottom card; landscape shrinks it to 29.1 dp with 21.8 dp margins.
                layoutParams.height = DeviceUtils.dpToPx(getContext(), 41.45f);
                layoutParams.leftMargin = DeviceUtils.dpToPx(getContext(), 14.5f);
                layoutParams.rightMargin = DeviceUtils.dpToPx(getContext(), 14.5f);
            } else {
                layoutParams.height = DeviceUtils.dpToPx(getContext(), 29.1f);
                layoutParams.leftMargin = DeviceUtils.dpToPx(getContext(), 21.8f);
                layoutParams.rightMargin = DeviceUtils.dpToPx(getContext(), 21.8f);
            }
            parent.setLayoutParams(layoutParams);
        }

        // Arrays.asList accepts null entries, so a template lacking either control still reaches
        // the loop, which skips nulls.
        List<View> viewList = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            if (view == null) {
                continue;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // Both controls share one top offset: 29.8 dp in portrait and 21.8 dp otherwise.
            layoutParams.topMargin = orientation == Configuration.ORIENTATION_PORTRAIT ? DeviceUtils.dpToPx(getContext(), 29.8f) : DeviceUtils.dpToPx(getContext(), 21.8f);
            view.setLayoutParams(layoutParams);
        }
    }
}
