/*
 * Shows a banner ad inside a 1.6 aspect-ratio frame laid over an animated background image, with a
 * bottom click strip and a close icon. initViews inflates the layout, binds the main and bottom
 * areas through AdLoader and registers the click views. addContentView and showBitmap then place
 * creative content into the ratio frame. adjustSize picks a height from AdStyle's style number,
 * makes the banner six times as wide, and widens a host group taken from FeedAdCache when that
 * group is narrower, keeping its old width in savedGroupWidth. restoreGroupWidth, run from the
 * close icon, writes that width back.
 */
package ad.view.banner.prize;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.tz.wdkdz.mig.R;
import com.player.AspectRatioFrameLayout;

import ad.sdk.mediation.base.FeedAdCache;
import app.ad.view.base.BaseAdView;
import app.ids.DeviceUtils;
import ad.mediation.base.AdContext;
import app.ad.view.banner.loader.AdLoader;
import app.common.codec.strings.decode.StringDecoder;
import app.common.codec.strings.decode.StringDecoder2;

public class NativeMsgAdView extends BaseAdView {

    public View view;
    /**
     * Width the host group had before adjustSize widened it; 0 means no widening was recorded, and
     * restoreGroupWidth then leaves the group alone.
     */
    public int savedGroupWidth;
    public ImageView imageView;
    public AspectRatioFrameLayout ratioFrameLayout;
    public ImageView closeIv;

    public NativeMsgAdView(Context context, AdContext adContext) {
        super(context, adContext);
    }

    @Override
    public void initViews() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_native_msg_ad, null);
        addView(view);
        ratioFrameLayout = view.findViewById(R.id.ad_main);
        closeIv = view.findViewById(R.id.ad_close);
        LinearLayout bottomLayer = view.findViewById(R.id.ad_bottom);
        imageView = view.findViewById(R.id.ad_background);
        AdLoader parts = new AdLoader(view);
        parts.bindMain(R.id.ad_main);
        parts.bindBottom(R.id.ad_bottom);
        this.viewParts = parts;
        ratioFrameLayout.setAspectRatio(1.6f);
        ratioFrameLayout.setResizeMode(0);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(imageView);
        // The bottom strip goes through addClickArea, while the root view and the main frame go
        // straight into clickViews, so all three take part in click handling.
        addClickArea(bottomLayer);
        clickViews.add(view);
        clickViews.add(ratioFrameLayout);
        // The close icon only calls restoreGroupWidth, which undoes the widening from adjustSize
        // before the base class's handling runs.
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreGroupWidth();
            }
        });
    }

    @Override
    public void addContentView(View contentView) {
        ratioFrameLayout.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean adjustSize() {
        // Height defaults to 50dp. Style 8 gives 100dp with a close icon one fifth as tall (20dp),
        // and style 7 gives 80dp with one a quarter as tall (also 20dp). Any other style keeps
        // 50dp and the icon's own height.
        int adStyle = AdStyle.getStyle();
        int height = DeviceUtils.dpToPx(getContext(), 50f);
        ViewGroup.LayoutParams closeLayoutParams = closeIv.getLayoutParams();
        switch (adStyle) {
            case 8: {
                height = DeviceUtils.dpToPx(getContext(), 100f);
                closeLayoutParams.height = height / 5;
                closeIv.setLayoutParams(closeLayoutParams);
            }
            break;
            case 7: {
                height = DeviceUtils.dpToPx(getContext(), 80f);
                closeLayoutParams.height = height / 4;
                closeIv.setLayoutParams(closeLayoutParams);
            }
            break;
            default:
                break;
        }
        // Width is six times the height: 50dp high gives 300dp wide, and 100dp gives 600dp. The
        // background image is resized to the same box.
        int width = height * 6;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        imageView.setLayoutParams(layoutParams1);
        // Widen the host group to fit the banner, remembering its previous width
        FeedAdCache adManager = FeedAdCache.instance();
        ViewGroup group = adManager.getOrCreateLayout(StringDecoder.decode(new byte[]{}, 76));
        if (group != null) {
            ViewGroup.LayoutParams layoutParams3 = group.getLayoutParams();
            int groupWidth = layoutParams3.width;
            // The group is only widened, never shrunk. Layout constants such as MATCH_PARENT are
            // negative, so a group using one is always given the fixed width, and the constant is
            // what gets saved.
            if (width > groupWidth) {
                savedGroupWidth = groupWidth;
                layoutParams3.width = width;
                group.setLayoutParams(layoutParams3);
            }
        }
        return true;
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 255);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        ratioFrameLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void restoreGroupWidth() {
        FeedAdCache adManager = FeedAdCache.instance();
        ViewGroup group  = adManager.getOrCreateLayout(StringDecoder2.decode(new byte[]{}, 241));
        // A zero savedGroupWidth means adjustSize recorded no widening, so the width is left as
        // is. The base implementation runs in either case.
        if (group != null && savedGroupWidth != 0) {
            ViewGroup.LayoutParams layoutParams3 = group.getLayoutParams();
            layoutParams3.width = savedGroupWidth;
            group.setLayoutParams(layoutParams3);
        }
        super.restoreGroupWidth();
    }
}
