/*
 * Builds and sizes a banner ad view that shows either a plain white frame or an inflated layout
 * with close, back, reload, image and badge controls. initViews picks the layout from the ad
 * context's type, caches the child views, hands the root to an AdLoader and wires click handlers.
 * adjustSize must run after initViews, because it reads the type field and the cached views. It
 * reads width, height and margins from the ad context, picks one of three sizing branches by type,
 * adjusts the layout for particular media ids, and in its last branch writes the final geometry
 * back into the context. Creatives arrive through addContentView or showBitmap, which both add to
 * contentView, and onClick enlarges the badge once adjustSize has set hasPrize.
 */
package ad.view.banner.prize;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tz.wdkdz.mig.R;
import com.player.AspectRatioFrameLayout;

import app.ad.view.base.BaseAdView;
import app.bridge.media.LayoutWatcher;
import ad.sdk.mediation.base.FeedAdCache;
import app.device.info.DeviceInfo;
import app.device.info.IntPair;
import app.device.info.LogUtils;
import app.ids.DeviceUtils;
import app.sdk.ads.SdkManager;
import app.config.loader.StartupConfig;
import ad.mediation.base.AdContext;
import app.ad.view.banner.loader.AdLoader;
import app.base.lib.text.codec.StringDecoder;
import app.base.lib.text.codec.StringDecryptor;

public class PrizeBannerView extends BaseAdView {
    /**
     * Set from adContext.getType() in initViews and overwritten in adjustSize's last branch;
     * onClick compares against whichever value it holds last.
     */
    public String type;
    /**
     * In the plain-frame branch of initViews this and the other control fields stay unassigned;
     * bindClicks checks each control for null before adding a listener.
     */
    public ImageView bannerImage;
    public RelativeLayout container;
    public ViewGroup rootView;
    public AspectRatioFrameLayout contentView;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView reloadButton;
    public ImageView badgeView;
    public String tag = StringDecryptor.decode(new byte[]{}, 122);
    /**
     * Set only by adjustSize when the prize count is positive; onClick will not grow the badge
     * unless it is true.
     */
    public boolean hasPrize = false;

    public PrizeBannerView(Context context, AdContext adContext) {
        super(context, adContext);
    }
    /**
     * Returns false after reporting to the ad context when the top margin lies below the screen or
     * a step inside the try throws; otherwise it applies layout params to this view and returns
     * true.
     */
    @Override
    public boolean adjustSize() {
        IntPair screenInfo = DeviceInfo.getScreenSize(FeedAdCache.instance().getApplication());
        // These four parses sit outside the try, so a missing or non-numeric parameter makes
        // parseInt throw NumberFormatException to the caller rather than being reported.
        int viewWidth = Integer.parseInt(adContext.getParam(StringDecryptor.decode(new byte[]{}, 6)));
        int viewHeight = Integer.parseInt(adContext.getParam(StringDecoder.decode(new byte[]{}, 172)));
        int marginLeft = Integer.parseInt(adContext.getParam(StringDecoder.decode(new byte[]{}, 95)));
        int marginTop = Integer.parseInt(adContext.getParam(StringDecryptor.decode(new byte[]{}, 105)));

        // Defaults are full width and wrapped height; the first branch changes the height to match
        // parent, the second replaces the object, and the last sets explicit sizes.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LogUtils.logInfo(tag, StringDecryptor.decode(new byte[]{}, 227) + adContext.getAdId());
        try {
            // A null or empty media id becomes "" and any other is lowercased, so the equality
            // checks below ignore case and need no null checks.
            String mediaId = TextUtils.isEmpty(adContext.getMediaId()) ?
                    "" : adContext.getMediaId().toLowerCase();

            // Relies on initViews having already set type; comparing it first means a null type
            // throws and is handled by the catch below.
            if (type.equals(StringDecryptor.decode(new byte[]{}, 203))) {
                // The 10 dp padding is computed once here, but only the three-way media id case
                // below uses it.
                int padding = DeviceUtils.dpToPx(getContext(), 10);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 43)));

                if (TextUtils.equals(mediaId, StringDecryptor.decode(new byte[]{}, 99))) {
                    ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                    // Makes the container square with an edge equal to the first screen value, the
                    // one used as the horizontal extent throughout.
                    containerParams.width = screenInfo.getFirst();
                    containerParams.height = containerParams.width;
                    container.setLayoutParams(containerParams);
                }

                String baseActivity = adContext.getActivityName();
                int orientation = SdkManager
                        .getInstance()
                        .getTopActivity()
                        .getResources()
                        .getConfiguration()
                        .orientation;

                if (TextUtils
                        .equals(mediaId, StringDecryptor.decode(new byte[]{}, 188))) {
                    if (baseActivity.contains(StringDecoder.decode(new byte[]{}, 223)) &&
                            orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                        // Example: a first screen value of 1080 gives width 810 and height 810 * 3
                        // / 4 = 607, since integer division drops the half.
                        containerParams.width = screenInfo.getFirst() * 3 / 4;
                        containerParams.height = containerParams.width * 3 / 4;
                        container.setLayoutParams(containerParams);
                    }
                }

                if (TextUtils.equals(mediaId, StringDecryptor.decode(new byte[]{}, 233))
                        || TextUtils.equals(mediaId, StringDecoder.decode(new byte[]{}, 123))
                        || TextUtils.equals(mediaId, StringDecryptor.decode(new byte[]{}, 134))
                ) {
                    container.setPadding(padding, padding, padding, padding);
                    container.setBackgroundResource(R.drawable.prize_banner_bg);
                    // Icon type 0 shows only the close button; any other value shows the close bar
                    // and the back button instead.
                    if (StartupConfig
                            .getInstance()
                            .getIconType() == 0) {
                        closeButton.setVisibility(View.VISIBLE);
                    } else {
                        rootView
                                .findViewById(R.id.ad_close_bar)
                                .setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }

                if (TextUtils.equals(mediaId, StringDecoder.decode(new byte[]{}, 152))) {
                    int prizeCount = adContext.getIntParam(StringDecoder.decode(new byte[]{}, 181));
                    LogUtils.logDebug(tag, StringDecryptor.decode(new byte[]{}, 45) + prizeCount);

                    // The clamp below maps a count of 3 to 10, 15 to 15 and 25 to 20.
                    if (prizeCount > 0) {
                        hasPrize = true;
                        bannerImage.setVisibility(View.VISIBLE);
                        reloadButton.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.VISIBLE);
                        // Badge size is kept between 10 and 20
                        int size = prizeCount < 10 ? 10 : prizeCount >= 20 ? 20 : prizeCount;
                        resizeBadge(size);
                    }
                }

            } else if (type.equals(StringDecryptor.decode(new byte[]{}, 159))) {
                // Replaces the defaults with the same full-width, wrapped-height size, now
                // centered.
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;

            } else {
                // Whatever type held before is lost here, so onClick later sees this value.
                type = StringDecryptor.decode(new byte[]{}, 38);

                // Shrink the view when it would run past the bottom of the screen
                if (marginTop <= screenInfo.getSecond() && marginTop + viewHeight > screenInfo.getSecond()) {
                    viewHeight = viewWidth = screenInfo.getSecond() - marginTop;
                    marginLeft = (int) ((screenInfo.getFirst() - viewWidth) / 2);
                } else if (marginTop > screenInfo.getSecond()) {
                    adContext.report(
                            StringDecryptor.decode(new byte[]{}, 217),
                            StringDecoder.decode(new byte[]{}, 126),
                            "",
                            "");
                    return false;
                }

                if (TextUtils.equals(mediaId, StringDecoder.decode(new byte[]{}, 201))) {
                    // Enforces a 240 dp minimum, forcing a square of that size when the width is
                    // smaller.
                    if (viewWidth < DeviceUtils.dpToPx(SdkManager.getInstance().getAppContext(), 240)) {
                        viewHeight = DeviceUtils.dpToPx(SdkManager.getInstance().getAppContext(), 240);
                        viewWidth = viewHeight;
                    }
                }

                layoutParams.width = viewWidth;
                layoutParams.height = viewHeight;
                layoutParams.topMargin = marginTop;
                layoutParams.leftMargin = marginLeft;

                if (TextUtils.equals(mediaId, StringDecryptor.decode(new byte[]{}, 235))) {
                    FrameLayout.LayoutParams rootViewParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // Example: a width of 400 gives a root height of 360, and the cast truncates
                    // fractions. The view's own height follows it.
                    rootViewParams.height = (int) (viewWidth * 0.9);
                    layoutParams.height = rootViewParams.height;
                    rootView.setLayoutParams(rootViewParams);
                }

                // Stores the adjusted values as strings so later readers of these parameters see
                // the clamped geometry, not the requested one.
                adContext.putParam(StringDecoder.decode(new byte[]{}, 168), viewWidth + "");
                adContext.putParam(StringDecryptor.decode(new byte[]{}, 195), viewHeight + "");
                adContext.putParam(StringDecryptor.decode(new byte[]{}, 121), marginLeft + "");
                adContext.putParam(StringDecoder.decode(new byte[]{}, 10), marginTop + "");

                if (TextUtils.equals(mediaId, StringDecryptor.decode(new byte[]{}, 223))
                        || TextUtils
                        .equals(mediaId, StringDecoder.decode(new byte[]{}, 103))) {
                    int padding2 = DeviceUtils.dpToPx(getContext(), 5);
                    container.setPadding(padding2, padding2, padding2, padding2);
                    container.setBackgroundResource(R.drawable.prize_banner_bg);
                    closeButton.setVisibility(View.VISIBLE);
                }

                // Both orientations use full width; only portrait also fixes the content to aspect
                // ratio 1 with resize mode 0.
                ViewGroup.LayoutParams galleryParams = contentView.getLayoutParams();
                if (SdkManager.getInstance().getTopActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    galleryParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    galleryParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentView.setAspectRatio(1);
                    contentView.setResizeMode(0);
                }
                contentView.setLayoutParams(galleryParams);
            }
            // Reached only when no early return happened, so a rejected placement leaves the
            // view's previous layout params in place.
            this.setLayoutParams(layoutParams);

        } catch (Exception e) {
            // Any exception in the branches above is reported and logged with the ad id, and
            // sizing counts as failed.
            adContext.report(StringDecryptor.decode(new byte[]{}, 186),
                    StringDecoder.decode(new byte[]{}, 142), "", "");
            LogUtils.logError(tag,
                    StringDecryptor.decode(new byte[]{}, 54) + adContext
                            .getAdId() + StringDecoder.decode(new byte[]{}, 94), e);
            return false;
        }
        return true;
    }


    /**
     * The assignment inside the condition stores the ad context's type before comparing it.
     * bindClicks runs only after the views are cached, so its listeners attach to real controls.
     * Both branches add the root centered with wrapped size.
     */
    @Override
    public void initViews() {
        FrameLayout.LayoutParams layoutParams;
        if (TextUtils.equals(type = adContext.getType(), StringDecryptor.decode(new byte[]{}, 22))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);

            contentView = new AspectRatioFrameLayout(getContext());
            rootView.addView(contentView);

            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            // Inflated with no parent, so the XML root's layout attributes are ignored; the params
            // built below take their place when the root is added.
            rootView = (ViewGroup) LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.view_prize_banner, null);
            container = (RelativeLayout) rootView.findViewById(R.id.ad_container);
            contentView = rootView.findViewById(R.id.ad_main);
            backButton = rootView.findViewById(R.id.ad_close);
            closeButton = rootView.findViewById(R.id.banner_close);
            bannerImage = rootView.findViewById(R.id.banner_image);
            reloadButton = rootView.findViewById(R.id.banner_reload);
            badgeView = rootView.findViewById(R.id.banner_badge);

            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The loader wraps the root and binds the ad_main id as the main slot; it is stored in the
        // base class's viewParts.
        AdLoader parts = new AdLoader(rootView);
        parts.bindMain(R.id.ad_main);
        viewParts = parts;

        bindClicks();

        // Registers the container and the content area as the base class's clickable regions.
        clickViews.add(container);
        clickViews.add(contentView);

        layoutParams.gravity = Gravity.CENTER;
        this.addView(rootView, layoutParams);
    }

    /**
     * The size is in dp and applied to both width and height. At 10 or less, fresh params copied
     * from the current ones also get 22 px top and left margins; larger sizes keep the existing
     * margins. Example: 10 gives a 10 dp square offset by 22 px, and 20 gives a 20 dp square.
     */
    public final void resizeBadge(float textSize) {
        if (textSize <= 10) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(badgeView.getLayoutParams());
            params.setMargins(22, 22, 0, 0);
            badgeView.setLayoutParams(params);
        }

        badgeView.getLayoutParams().width = DeviceUtils.dpToPx(SdkManager.getInstance().getApplication(), textSize);
        badgeView.getLayoutParams().height = DeviceUtils.dpToPx(SdkManager.getInstance().getApplication(), textSize);
        badgeView.requestLayout();
    }

    /**
     * The creative goes into contentView, not this view, centered at wrapped size, and the added
     * view is then passed to LayoutWatcher.observeLayout.
     */
    @Override
    public void addContentView(View contentView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.contentView.addView(contentView, layoutParams);

        LayoutWatcher.observeLayout(contentView);
    }

    /**
     * The back button, the close button and the badge all close the ad; the banner image only
     * logs.
     */
    public final void bindClicks() {
        if (backButton != null) {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrizeBannerView.this.close();
                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrizeBannerView.this.close();
                }
            });
        }

        if (bannerImage != null) {
            bannerImage.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true consumes every touch, so the image never produces a click of
                    // its own.
                    LogUtils.logDebug(tag, StringDecryptor.decode(new byte[]{}, 197));
                    return true;
                }
            });
        }

        if (badgeView != null) {
            badgeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.logDebug(tag, StringDecoder.decode(new byte[]{}, 139));
                    PrizeBannerView.this.close();
                }
            });
        }

        // Swallows clicks on the view itself
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public String getAdType() {
        return adContext.getType();
    }

    /**
     * Each call adds a new centered ImageView scaled with FIT_CENTER; views added earlier are not
     * removed.
     */
    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.contentView.addView(imageView, layoutParams);
    }

    /**
     * Grows the badge to its 20 dp maximum only when the media id matches, a prize count was seen,
     * and type equals the constant. The constant's equals is called, so a null type just yields
     * false.
     */
    @Override
    public void onClick() {
        String mediaId = TextUtils.isEmpty(adContext.getMediaId()) ?
                "" : adContext.getMediaId().toLowerCase();

        if (TextUtils.equals(mediaId, StringDecoder.decode(new byte[]{}, 220)) && hasPrize) {
            if (StringDecryptor.decode(new byte[]{}, 120).equals(type)) {
                LogUtils.logDebug(tag, StringDecryptor.decode(new byte[]{}, 33));
                resizeBadge(20);
            }
        }
    }
}
