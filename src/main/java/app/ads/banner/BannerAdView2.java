/*
 * Shows one banner ad inside this FrameLayout and reports its life to a BannerAdListener. bindAd
 * stores the ad, picks a template from it, inflates that template's layout into this view, wires
 * up the child views found in it, then either reports failure at once or schedules the image load.
 * The image is loaded with Glide on the main thread. For TEMPLATE_2 it fills a rotating
 * ViewFlipper and starts a bounce on the download label; other templates use a single picture.
 * onInterceptTouchEvent fills the shared touchInfo before children see the tap, so click callbacks
 * can pass its coordinates along. release stops the flipper and the animation.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.helper.ActivityUtils;
import app.ids.DeviceUtils;
import app.helper.ResourceLookup;
import app.helper.RoundedOutlineProvider;
import app.helper.ThreadPools;
import app.device.info.MainThread;
import app.helper.ViewUtils;
import app.helper.Logger;
import app.animation.BaseAnimation;
import app.animation.BounceAnimation;
import app.ad.analytics.ClickPosition;
import adsdk.core.internal.module.base.cache.AdCache;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class BannerAdView2 extends FrameLayout {

    public Context context;
    public Activity activity;
    public BaseAdInfo adInfo;
    /**
     * -1 means the scaled touch slop has not been read yet; onInterceptTouchEvent reads it once,
     * on its first event.
     */
    public int touchSlop = -1;
    public long downTime;
    public BannerAdTemplateType templateType;
    public ViewGroup rootView;
    public ViewGroup bannerRoot;
    public ImageView pictureView;
    public TextView adMarkView;
    public TextView summaryView;
    public TextView downloadView;
    public ImageView closeView;
    public ImageView forwardView;
    public ViewFlipper flipper;
    /**
     * Replaced with a fresh object on every ACTION_DOWN, so each click reports only the most
     * recent gesture.
     */
    public ClickPosition touchInfo = new ClickPosition();
    public MimoTemplateFiveElementsView fiveElementsView;
    public BannerAdListener viewListener;
    public BounceAnimation animator;

    public BannerAdView2(Context context) {
        this(context, (AttributeSet) null);
    }

    public BannerAdView2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BannerAdView2(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
    }

    /**
     * The listener reads touchInfo when the click happens, not when it is created, so it passes
     * the object filled by the latest touch sequence. It does nothing if no listener is set.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BannerAdView2.this.viewListener != null) {
                    BannerAdView2.this.viewListener.onAdClick(view, BannerAdView2.this.touchInfo);
                }
            }
        };
    }

    /**
     * The submitted task only posts back to the main thread, so all Glide and view work runs
     * there. notifyAdShown is called after the load is started, not after the image has arrived.
     */
    private void setImage(final String imagePath) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // flipper is only guaranteed by TEMPLATE_2 layouts; the else branch relies
                        // on pictureView being present in the other layouts.
                        if (BannerAdView2.this.templateType == BannerAdTemplateType.TEMPLATE_2) {
                            BannerAdView2.this.flipper.setOnClickListener(BannerAdView2.this.getBannerViewClickListener());
                            // Clearing first keeps repeated calls from piling up children; the
                            // loop then adds exactly two ImageViews showing the same image so the
                            // flipper has something to alternate.
                            BannerAdView2.this.flipper.removeAllViews();
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = new ImageView(BannerAdView2.this.getContext());
                                Glide.with(BannerAdView2.this.getContext()).load(imagePath).centerCrop().error(ResourceLookup.lookupIdKindC(StringDecoder.decode(new byte[]{}, 43))).placeholder(ResourceLookup.lookupIdKindC(StringDecoder2.decode(new byte[]{}, 39))).into(imageView);
                                BannerAdView2.this.flipper.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            }
                            // Rounded clipping through an outline needs API 21 or later; on older
                            // devices the flipper keeps square corners.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                BannerAdView2.this.flipper.setOutlineProvider(new RoundedOutlineProvider(DeviceUtils.dpToPx(BannerAdView2.this.getContext(), 2.18f)));
                                BannerAdView2.this.flipper.setClipToOutline(true);
                            }
                            // Children swap every 3000 ms until release calls stopFlipping.
                            BannerAdView2.this.flipper.setFlipInterval(3000);
                            BannerAdView2.this.flipper.startFlipping();
                            BannerAdView2.this.startDownloadAnimation();
                        } else {
                            Glide.with(BannerAdView2.this.getContext()).load(imagePath).into(BannerAdView2.this.pictureView);
                            BannerAdView2.this.pictureView.setOnClickListener(BannerAdView2.this.getBannerViewClickListener());
                        }
                        BannerAdView2.this.notifyAdShown();
                    }
                });
            }
        });
    }

    /**
     * A running bounce is cancelled and the same instance is replayed. After release sets animator
     * to null, the next call builds a new BounceAnimation. It does nothing when the layout has no
     * download view.
     */
    public final void startDownloadAnimation() {
        if (this.downloadView != null) {
            BaseAnimation bounceAnimation = this.animator;
            if (bounceAnimation != null && bounceAnimation.isRunning()) {
                this.animator.cancel();
            }
            if (this.animator == null) {
                this.animator = new BounceAnimation(false);
            }
            this.animator.play(this.downloadView);
            this.animator.start();
        }
    }

    /**
     * Order matters: adInfo and templateType must be set before findViews, which reads both. The
     * listener should be registered before this call, because an empty local image path reports
     * failure synchronously here and no image is loaded.
     */
    public void bindAd(Activity activity, BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        this.activity = activity;
        this.templateType = BannerAdTemplateType.typeOf(baseAdInfo);
        // The inflated layout depends on both the template type and whether the ad uses app
        // elements, so the set of child views differs between ads.
        this.rootView = (ViewGroup) ViewUtils.inflateViewInGroup(this.context, this.templateType.getLayoutId(baseAdInfo.isUseAppElements()), this);
        findViews();
        String imgLocalPath = baseAdInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgLocalPath)) {
            notifyAdFailed();
        } else {
            setImage(imgLocalPath);
        }
    }

    public final void setOnClickListenerIfNotNull(View view, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Does nothing for an empty link or a finished activity. Any exception while starting the
     * activity is logged and swallowed, so callers never see a failure.
     */
    public final void openWebView(String str) {
        try {
            if (!TextUtils.isEmpty(str) && !ActivityUtils.isActivityGone(this.activity)) {
                // The ad is stored in AdCache under the same id that is put into the intent as an
                // extra.
                AdCache.put(this.adInfo.getId(), this.adInfo);
                Intent intent = new Intent(this.activity, WebViewActivity.class);
                intent.setFlags(268435456);
                intent.putExtra(StringDecoder.decode(new byte[]{}, 184), this.adInfo.getId());
                intent.putExtra(StringDecoder.decode(new byte[]{}, 144), str);
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 92));
                this.activity.startActivity(intent);
                Logger.logInfo(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 227));
            }
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 149), e);
        }
    }

    /**
     * Safe to call before bindAd or more than once: each part is null-checked, and animator is
     * cleared so startDownloadAnimation later creates a fresh one.
     */
    public void release() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 130));
        ViewFlipper viewFlipper = this.flipper;
        if (viewFlipper != null) {
            viewFlipper.stopFlipping();
        }
        TextView textView = this.downloadView;
        if (textView != null) {
            textView.clearAnimation();
        }
        BaseAnimation bounceAnimation = this.animator;
        if (bounceAnimation != null) {
            bounceAnimation.cancel();
            this.animator = null;
        }
    }

    /**
     * Any of these views may be missing from a given template, so every later use is null-checked.
     * closeView is looked up without a click area type, unlike the others.
     */
    public final void findViews() {
        this.summaryView = (TextView) ViewUtils.findViewWithClickArea(this.rootView, ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 23)), ClickAreaType.TYPE_SUMMARY);
        this.flipper = (ViewFlipper) ViewUtils.findViewWithClickArea(this.rootView, ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 103)), ClickAreaType.TYPE_PICTURE);
        this.downloadView = (TextView) ViewUtils.findViewWithClickArea(this.rootView, ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 90)), ClickAreaType.TYPE_BUTTON);
        this.pictureView = (ImageView) ViewUtils.findViewWithClickArea(this.rootView, ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 137)), ClickAreaType.TYPE_PICTURE);
        this.bannerRoot = (ViewGroup) ViewUtils.findViewWithClickArea(this.rootView, ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 113)), ClickAreaType.TYPE_OTHER);
        this.adMarkView = (TextView) ViewUtils.findViewWithClickArea(this.rootView, ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 177)), ClickAreaType.TYPE_ADMARK);
        this.closeView = (ImageView) ViewUtils.findChildView(this.rootView, ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 127)));
        this.forwardView = (ImageView) ViewUtils.findViewWithClickArea(this.rootView, ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 184)), ClickAreaType.TYPE_FORWARD);
        this.fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findViewWithClickArea(this.rootView, ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 119)), ClickAreaType.TYPE_OTHER);
        // Summary, button, root, ad mark and forward views all share the same click path through
        // getBannerViewClickListener. Close goes to onAdClose instead.
        setOnClickListenerIfNotNull(this.summaryView, getBannerViewClickListener());
        setOnClickListenerIfNotNull(this.downloadView, getBannerViewClickListener());
        setOnClickListenerIfNotNull(this.bannerRoot, getBannerViewClickListener());
        setOnClickListenerIfNotNull(this.adMarkView, getBannerViewClickListener());
        setOnClickListenerIfNotNull(this.forwardView, getBannerViewClickListener());
        setOnClickListenerIfNotNull(this.closeView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BannerAdView2.this.viewListener != null) {
                    BannerAdView2.this.viewListener.onAdClose();
                }
            }
        });
        TextView textView = this.downloadView;
        if (textView != null) {
            textView.setText(this.adInfo.getBannerText());
        }
        TextView textView2 = this.adMarkView;
        if (textView2 != null) {
            textView2.setText(this.adInfo.getAdMarkSpannable());
        }
        TextView textView3 = this.summaryView;
        if (textView3 != null) {
            textView3.setText(this.adInfo.getSummary());
        }
        MimoTemplateFiveElementsView mimoTemplateFiveElementsView = this.fiveElementsView;
        if (mimoTemplateFiveElementsView != null) {
            mimoTemplateFiveElementsView.setTextColor(this.templateType.getFiveElementsTextColor());
            // Both item callbacks below treat their string as a link and open it in
            // WebViewActivity through openWebView.
            this.fiveElementsView.a(this.adInfo.getAppName(), this.adInfo.getAppDeveloper(), this.adInfo.getAppVersion(), this.adInfo.getAppPrivacy(), this.adInfo.getAppPermission(), true, this.templateType.isFiveElementsHasShadowLayer());
            this.fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String str) {
                    BannerAdView2.this.openWebView(str);
                }

                @Override
                public void b(View view, String str) {
                    BannerAdView2.this.openWebView(str);
                }
            });
        }
    }

    /**
     * Reached from bindAd when the ad has no local image path.
     */
    public void notifyAdFailed() {
        Logger.logError(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 22));
        BannerAdListener bannerAdListener = this.viewListener;
        if (bannerAdListener != null) {
            bannerAdListener.onAdFailed();
        }
    }

    /**
     * Makes this view visible before telling the listener, so the listener receives a view that is
     * already shown.
     */
    public void notifyAdShown() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 96));
        setVisibility(VISIBLE);
        BannerAdListener bannerAdListener = this.viewListener;
        if (bannerAdListener != null) {
            bannerAdListener.onAdShow2(this);
        }
    }

    public ViewGroup getBannerRoot() {
        return this.bannerRoot;
    }

    public TextView getDownLoadView() {
        return this.downloadView;
    }

    // Records touch coordinates and, for a tap, the view's screen location for click reporting
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The slop is cached because ViewConfiguration values do not change for this context.
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // DOWN starts a new ClickPosition and notes the time. UP completes it with the end point
        // and the current view size.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.downTime = System.currentTimeMillis();
            this.touchInfo = new ClickPosition();
            this.touchInfo.downX = (int) motionEvent.getX();
            this.touchInfo.downY = (int) motionEvent.getY();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.touchInfo.upX = (int) motionEvent.getX();
            this.touchInfo.upY = (int) motionEvent.getY();
            this.touchInfo.width = getWidth();
            this.touchInfo.height = getHeight();
            float distanceX = Math.abs((float) (this.touchInfo.upX - this.touchInfo.downX));
            float distanceY = Math.abs((float) (this.touchInfo.upY - this.touchInfo.downY));
            float elapsed = Math.abs((float) (System.currentTimeMillis() - this.downTime));
            // Screen position is recorded only for a tap: both axes must move strictly less than
            // the slop and the press must end within the tap timeout. For example, with a slop of
            // 8, a down at (10,10) and an up at (14,12) give distances 4 and 2, which counts as a
            // tap if it was quick enough. On a drag or long press, screenX and screenY keep their
            // default values.
            if (distanceX < ((float) this.touchSlop) && distanceY < ((float) this.touchSlop) && elapsed < ((float) ViewConfiguration.getTapTimeout())) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                this.touchInfo.screenX = location[0];
                this.touchInfo.screenY = location[1];
            }
        }
        // Delegating to super means this view only observes the touch and never steals it, so
        // child click listeners still fire, and they do so after touchInfo has been updated.
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void setViewListener(BannerAdListener bannerAdListener) {
        this.viewListener = bannerAdListener;
    }

    public interface BannerAdListener {
        void onAdFailed();

        void onAdClose();

        void onAdClick(View view, ClickPosition clickPosition);

        void onAdShow2(BannerAdView2 bannerAdView2);
    }
}
