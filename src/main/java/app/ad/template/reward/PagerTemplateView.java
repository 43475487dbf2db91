/*
 * Supplies a RelativeLayout-based end-page template: subclasses bind their child views in
 * initViews and expose them through the abstract getters that EndPageViews requires, while this
 * base handles the shared layout work. After inflation, onFinishInflate runs initViews first so
 * the getters return bound views, then on API 21 and later clips the app icon flipper to a rounded
 * outline. setScreenOrientation stores the orientation and lays out the video background so it
 * fills the height in landscape and the width otherwise.
 */
package app.ad.template.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.helper.RoundedOutlineProvider;
import app.ids.DeviceUtils;
import app.reward.video.endpage.EndPageViews;

public abstract class PagerTemplateView extends EventRecordRelativeLayout implements EndPageViews {
    /**
     * Last value given to setScreenOrientation; it stays 0 until that call.
     */
    public int orientation;

    public PagerTemplateView(Context context) {
        super(context);
    }

    public PagerTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Must run before applyAppIconOutline, which reads the app icon view through a getter that
        // subclasses bind here.
        initViews();
        // Outline providers and setClipToOutline exist only from API 21, so older devices keep
        // square icon corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconOutline();
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The template is its own ad container, so callers get this layout rather than a child of
        // it.
        return this;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        ImageView imageView = getVideoBackgroundView();
        if (imageView != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Landscape makes the background fill the height and wrap its width; any other value,
            // including an unset 0, takes the portrait branch.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else {
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            imageView.setLayoutParams(params);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public abstract void initViews();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ViewGroup getContentInfoView();

    public void applyAppIconOutline() {
        ViewFlipper viewFlipper = getAppIconView();
        if (viewFlipper != null) {
            // The radius comes from getAppIconRoundingRadius, 15.3 dp passed through
            // DeviceUtils.dpToPx; clipping then cuts the flipper's children to that shape.
            viewFlipper.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            viewFlipper.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        return DeviceUtils.dpToPx(getContext(), 15.3f);
    }

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();
}
