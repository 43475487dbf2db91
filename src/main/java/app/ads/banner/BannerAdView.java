/*
 * Shows one banner ad inside a FrameLayout whose layout is picked from the ad's template type.
 * setAdInfo drives everything: it inflates the template into this view, binds child views and
 * click handlers through bindViews, then decodes the ad image on a background pool and fills the
 * views on the main thread. Non-picture templates rotate two copies of the image in a ViewFlipper
 * and style the summary and button; picture templates set one ImageView. Touches are recorded in
 * onInterceptTouchEvent so each click callback can report where the tap landed through the shared
 * touchInfo.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import stringcodec.StringDecoder;
import stringcodec.StringDecoder2;

import app.ad.analytics.ClickPosition;
import app.helper.GlobalContext;
import app.helper.ResourceLookup;
import app.helper.ThreadPools;
import app.device.info.MainThread;
import app.helper.ViewUtils;
import app.helper.Logger;
import app.ids.DeviceUtils;
import app.net.DisplayUtils;

public final class BannerAdView extends FrameLayout {

    public ViewGroup bannerRoot;
    public BaseAdInfo adInfo;
    public ViewFlipper imageFlipper;
    public Context context;
    public TextView buttonView;
    public TextView adMarkView;
    public ViewListener viewListener;
    /**
     * Time of the last ACTION_DOWN in milliseconds, used to measure how long a touch lasted.
     */
    public long touchDownTime;
    /**
     * -1 means not yet read from ViewConfiguration; onInterceptTouchEvent fills it on the first
     * touch.
     */
    public int touchSlop=-1;
    public ViewGroup contentRoot;
    public ImageView pictureView;
    public TextView summaryView;
    /**
     * Replaced with a fresh object on every ACTION_DOWN, so click callbacks always receive the
     * current gesture's data.
     */
    public ClickPosition touchInfo=new ClickPosition();
    public ImageView logoView;
    /**
     * Layout resource id for the current ad, 0 until setAdInfo runs; the is*Template checks
     * compare against it.
     */
    public int templateType=0;
    public ImageView closeView;
    public ImageView forwardView;

    public BannerAdView(Context context) {
        this(context,null);
    }

   public BannerAdView(Context context, AttributeSet attrs) {
      this(context,attrs,0);
   }


   /**
    * The shorter constructors delegate here, and the context is kept for inflating views and
    * loading images.
    */
   public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.context=context;
   }


    /**
     * A new listener is built on each call; it reads touchInfo when the click happens, not when
     * the listener is made.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
               if(viewListener!=null) {
                  viewListener.onBannerClick(v,touchInfo);
               }
            }
        };
    }

    /**
     * @param imagePath 大图位置
     */
    private void setImage(final String imagePath) {
        // The file is decoded off the main thread, and only the finished bitmap is handed to the
        // main thread for view updates.
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap=BitmapFactory.decodeFile(imagePath, DisplayUtils.getOptions());
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isPictureTemplate()) {
                            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 13),StringDecoder2.decode(new byte[]{}, 83));
                            // Clearing first keeps the flipper at exactly two children even if an
                            // image is set again.
                            imageFlipper.removeAllViews();
                            // Both children show the same bitmap, so the flipper alternates
                            // between two identical images.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView= (ImageView) ViewUtils.inflateViewWithClickArea(context, ResourceLookup.lookupIdKindH(StringDecoder2.decode(new byte[]{}, 65)), ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                imageFlipper.addView(imageView);
                            }
                            // Flips every 3 × 1000 = 3000 ms.
                            imageFlipper.setFlipInterval(3*1000);
                            imageFlipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            // The summary colour resource is chosen by whether the device is in
                            // dark mode.
                            summaryView.setTextColor(getResources().getColor(ResourceLookup.getIdentifier("color", DeviceUtils.isDarkMode(getContext())?StringDecoder2.decode(new byte[]{}, 127):StringDecoder2.decode(new byte[]{}, 215))));
                            summaryView.setText(adInfo.getSummary());
                            updateButton();
                            highlightButton();
                            animateIconIn();
                        }else {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 231),StringDecoder.decode(new byte[]{}, 12));
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        // Runs for both template kinds, only after the image has been applied.
                        notifyShown();
                    }
                });
            }
        });
    }

   /**
    * Only text templates get their button text refreshed here; button templates get it through
    * highlightButton.
    */
   public final void updateButton() {
      if(isTextTemplate()) {
         refreshButtonText();
      }
   }

   public final void bindClick(View view, OnClickListener clickListener) {
      if(view!=null) {
         view.setOnClickListener(clickListener);
      }
   }


    public final void highlightButton() {
        if(isButtonTemplate()) {
            refreshButtonText();
            // After one second the button turns opaque white text on a new background, giving a
            // delayed highlight.
            GlobalContext.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonView.setTextColor(0xFFFFFFFF);
                    buttonView.setBackgroundResource(ResourceLookup.lookupIdKindC(StringDecoder.decode(new byte[]{}, 121)));
                }
            },1000);
        }
    }

   /**
    * Native templates hide the logo and animate the button instead.
    */
   public final void animateIconIn() {
      if(isNativeTemplate()) {
         logoView.setVisibility(GONE);
         buttonView.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceLookup.getIdentifier("anim", StringDecoder.decode(new byte[]{}, 142))));
      }
   }

   /**
    * Null checks are needed because picture templates never assign imageFlipper or buttonView in
    * bindViews.
    */
   public void stopAnimations() {
      Logger.logDebug(StringDecoder.decode(new byte[]{}, 92),StringDecoder.decode(new byte[]{}, 97));
      if(null!=imageFlipper){
         imageFlipper.stopFlipping();
      }
      if(null!=buttonView) {
         buttonView.clearAnimation();
      }
   }

   /**
    * Must run after contentRoot is inflated, since every lookup searches inside it.
    */
   public final void bindViews() {
      View targetBinder;
      if(isPictureTemplate()==false) {
         summaryView= (TextView) ViewUtils.findViewWithClickArea(contentRoot,ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 250)),ClickAreaType.TYPE_SUMMARY);
         imageFlipper=(ViewFlipper) ViewUtils.findChildView(contentRoot,ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 4)));
         buttonView=(TextView)ViewUtils.findViewWithClickArea(contentRoot,ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 25)),ClickAreaType.TYPE_BUTTON);
         logoView = (ImageView)ViewUtils.findChildView(contentRoot,ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 130)));
         // Loads a drawable resource id into the logo through Glide.
         Glide.with(context).load(ResourceLookup.lookupIdKindC(StringDecoder.decode(new byte[]{}, 108))).into(logoView);
         bindClick(summaryView,getBannerViewClickListener());
         targetBinder = buttonView;
      }else {
         pictureView= (ImageView) ViewUtils.findViewWithClickArea(contentRoot,ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 15)),ClickAreaType.TYPE_PICTURE);
         targetBinder = pictureView;
      }
      // Either the button or the picture becomes clickable, depending on the template branch
      // taken.
      bindClick(targetBinder,getBannerViewClickListener());
      bannerRoot = (ViewGroup) ViewUtils.findViewWithClickArea(contentRoot,ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 68)),ClickAreaType.TYPE_OTHER);
      adMarkView = (TextView) ViewUtils.findViewWithClickArea(contentRoot,ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 41)),ClickAreaType.TYPE_ADMARK);
      closeView=(ImageView)ViewUtils.findChildView(contentRoot,ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 117)));
      forwardView=(ImageView)ViewUtils.findViewWithClickArea(contentRoot, ResourceLookup.lookupIdKindE(StringDecoder2.decode(new byte[]{}, 94)),ClickAreaType.TYPE_FORWARD);
      // bindClick skips any of these views that the inflated layout did not yield.
      bindClick(bannerRoot,getBannerViewClickListener());
      bindClick(adMarkView,getBannerViewClickListener());
      bindClick(forwardView,getBannerViewClickListener());
      // The close view reports a close request instead of a banner click, so it carries no touch
      // position.
      bindClick(closeView, new OnClickListener() {
         @Override
         public void onClick(View v) {
            if(null!=viewListener) {
               viewListener.onCloseClick();
            }
         }
      });
   }

    public final boolean isPictureTemplate() {
        return templateType==ResourceLookup.lookupIdKindH(StringDecoder.decode(new byte[]{}, 51));
    }

   public final boolean isTextTemplate() {
      return templateType==ResourceLookup.lookupIdKindH(StringDecoder2.decode(new byte[]{}, 106));
   }


   public ViewGroup getBannerRoot() {
      return this.bannerRoot;
   }

   public final boolean isButtonTemplate() {
      return templateType==ResourceLookup.lookupIdKindH(StringDecoder2.decode(new byte[]{}, 128));
   }

   public final boolean isNativeTemplate() {
      // Unlike the other checks, this compares the ad's template string directly, so adInfo must
      // already be set.
      return adInfo.getTemplateType().equals(StringDecoder2.decode(new byte[]{}, 77));
   }

   public void notifyClose() {
      // Only tells the listener; the view's visibility is left unchanged.
      Logger.logError(StringDecoder.decode(new byte[]{}, 102),StringDecoder2.decode(new byte[]{}, 96));
      if(viewListener!=null) {
         viewListener.onHidden();
      }
   }


   public void notifyShown() {
      Logger.logDebug(StringDecoder.decode(new byte[]{}, 14),StringDecoder.decode(new byte[]{}, 158));
      // The view is made visible before the listener hears about it.
      setVisibility(VISIBLE);
      if(viewListener!=null) {
         viewListener.onShown(this);
      }
   }


   public final void refreshButtonText() {
      // Looks the button up again in contentRoot rather than using buttonView, so it also works
      // when bindViews did not assign buttonView.
      TextView adButton = (TextView)ViewUtils.findViewWithClickArea(contentRoot, ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[]{}, 253)),ClickAreaType.TYPE_BUTTON);
      if(adButton!=null) {
         adButton.setText(adInfo.getBannerText());
         //设置点击事件
         adButton.setOnClickListener(getBannerViewClickListener());
         ViewUtils.ellipsizeWhenLaidOut(adButton);
      }
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // touchSlop is read once and then reused from the field.
      if(touchSlop<0) {
         //缓存
         touchSlop= ViewConfiguration.get(getContext()).getScaledTouchSlop();
      }
      if(ev.getAction()==MotionEvent.ACTION_DOWN) {
         //记录触摸时间
         touchDownTime=System.currentTimeMillis();
         // A new ClickPosition per gesture keeps earlier gestures' values from leaking into this
         // one.
         touchInfo=new ClickPosition();
         touchInfo.downX=(int)ev.getX();
         touchInfo.downY=(int)ev.getY();
      }else if(ev.getAction()==MotionEvent.ACTION_UP) {
         touchInfo.upX = (int)ev.getX();
         touchInfo.upY = (int) ev.getY();
         touchInfo.width=getWidth();
         touchInfo.height=getHeight();
         float distanceX=Math.abs(touchInfo.upX -touchInfo.downX);
         float distanceY=Math.abs(touchInfo.upY-touchInfo.downY);
         float distanceTime=Math.abs(System.currentTimeMillis()-touchDownTime);
         // A gesture counts as a tap only if it stays under the slop on both axes and ends within
         // the tap timeout; with a slop of 24 px, moving 10 px right and 5 px down fast enough
         // qualifies.
         if(distanceX<touchSlop&&distanceY<touchSlop&&distanceTime< ViewConfiguration.getTapTimeout()){
            //符合点击事件，记录屏幕位置
            int[] location =new int[2];
            // This records the screen position of the banner view itself, not of the finger; for
            // non-taps screenX and screenY keep whatever the fresh ClickPosition held.
            getLocationOnScreen(location);
            touchInfo.screenX =location[0];
            touchInfo.screenY =location[1];
         }
      }
      // The event is only observed here; the return value comes from super, so children still
      // receive the touches.
      return super.onInterceptTouchEvent(ev);
   }

    public void setAdInfo(BaseAdInfo bannerAdInfo) {
        this.adInfo=bannerAdInfo;
        // The ad's template type string is resolved to a layout id, which both selects the layout
        // and drives the is*Template checks.
        templateType =ResourceLookup.lookupIdKindH(bannerAdInfo.getTemplateType());
        contentRoot= (ViewGroup) ViewUtils.inflateViewInGroup(context, templateType,this);
        bindViews();
        //获取大的图片
        String imgLocalPath = adInfo.getImgLocalPath();
        // With no local image path the banner is never shown, and the listener gets onHidden
        // instead.
        if(TextUtils.isEmpty(imgLocalPath)) {
            //异常情况，无需停留
            notifyClose();
        }else {
            setImage(imgLocalPath);
        }
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }


    /**
     * Callbacks from this view to its owner; any of them is skipped while no listener is set.
     */
    public static interface ViewListener {

        public void onCloseClick();

        public void onShown(BannerAdView bannerAdView);

        public void onHidden();

        public void onBannerClick(View playControllerLayout,ClickPosition clickPosition);
    }
}
