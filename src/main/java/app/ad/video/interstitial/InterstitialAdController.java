/*
 * Drives the overlay of an interstitial video ad. inflateViews inflates a template layout and
 * registers this controller as the video view's listener, so playback callbacks arrive here.
 * Progress updates a countdown label that doubles as a skip control. The end, skip and close paths
 * funnel into handleVideoEnd or finishVideo, which forward to an optional videoListener.
 * inflateViews must run before progress callbacks, bindAdInfo or setMuted, because those use the
 * view fields it fills. Ads for which InterstitialTemplates.isKnownTemplate is true bypass the
 * countdown, skip and stop logic.
 */
package app.ad.video.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.a.a.a.a.n.a;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import common.strings.codec.runtime.impl.SecondaryStringDecoder;
import common.strings.codec.runtime.impl.StringDecoder;

import app.ad.analytics.AdMonitorReporter;
import app.helper.InterstitialTemplates;
import app.helper.ResourceLookup;
import app.helper.ViewUtils;
import app.net.DisplayUtils;

public class InterstitialAdController implements a.i111iiI_2 {

  public Context context;
  public InterstitialVideoView videoView;
  public BaseAdInfo adInfo;

  /**
   * Both values are in milliseconds and are written by the progress callback. canShowSkip reads
   * them.
   */
  public long currentPosition;
  public long totalDuration;

  public View rootView;
  public ViewGroup contentGroup;
  public TextView countdownView;
  public ImageView muteButton;
  public TextView brandView;
  public TextView summaryView;
  public TextView adMarkView;
  public TextView buttonView;
  public ImageView iconView;
  public ImageView closeButton;

  public InterstitialVideoView.d_2 videoListener;
  public AdMonitorReporter<BaseAdInfo> monitorReporter;

  public InterstitialAdController(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
    this.context = context;
    this.videoView = videoView;
    this.adInfo = adInfo;
    // The reporter is used only when the countdown label is tapped as a skip.
    this.monitorReporter = new AdMonitorReporter<BaseAdInfo>(context, SecondaryStringDecoder.decode(new byte[] {}, 17));
  }

  @Override
  public void a() {
  }

  @Override
  public void a(int currentPosition, int totalDurationMs) {
    // Known templates ignore progress, so the countdown is never updated for them.
    if (InterstitialTemplates.isKnownTemplate(adInfo)) {
      return;
    }
    this.currentPosition = currentPosition;
    totalDuration = totalDurationMs;
    // Remaining time is clamped at zero and rounded to whole seconds. For example, a total of
    // 15000 ms at position 9400 ms leaves 5600 ms, which gives 5.6 and rounds to 6. The outer
    // round sees a value that is already whole and leaves it unchanged.
    long countdownSec = Math.round((double) Math.round(Math.max(totalDurationMs - currentPosition, 0) / 1000.0));
    String text = String.valueOf(countdownSec);
    if (canShowSkip()) {
      // The suffix is appended only once skipping is allowed, so the same label shows either the
      // plain count or the count with a skip hint.
      text += SecondaryStringDecoder.decode(new byte[] {}, 202);
    }
    countdownView.setText(text);
  }

  @Override
  public void d() {
  }

  @Override
  public void e() {
    if (muteButton != null) {
      muteButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void b(boolean isMute) {
    setMuted(isMute);
  }

  /**
   * The button's selected state is the inverse of mute, so selected means sound on. muteButton
   * must already be inflated.
   */
  public void setMuted(boolean isMute) {
    videoView.setMute(isMute);
    muteButton.setSelected(!isMute);
  }

  public void setVideoListener(InterstitialVideoView.d_2 videoListener) {
    this.videoListener = videoListener;
  }

  @Override
  public void b() {
    finishVideo();
  }

  public final void handleVideoEnd() {
    // The skip mode is read with 5 as its second argument. Mode 0 takes the close path: the video
    // view is acted on, hidden, and videoListener.a() is called. Any other mode, or a known
    // template, goes through finishVideo instead.
    boolean autoClose = BaseAdInfo.getSkipMode(adInfo, 5) == 0;
    if (!autoClose || InterstitialTemplates.isKnownTemplate(adInfo)) {
      finishVideo();
    } else {
      if (videoView != null) {
        videoView.k();
        videoView.setVisibility(View.GONE);
      }
      if (videoListener != null) {
        videoListener.a();
      }
    }
  }

  /**
   * Each call returns a new listener that forwards the clicked view to videoListener, if one is
   * set.
   */
  public final View.OnClickListener createClickListener() {
    return new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (videoListener != null) {
          videoListener.a(v);
        }
      }
    };
  }

  @Override
  public void onVideoStart() {
    // The position is reset so that canShowSkip measures from zero after a restart.
    currentPosition = 0;
    if (videoListener != null) {
      videoListener.onVideoStart();
    }
  }

  @Override
  public void onVideoEnd() {
    handleVideoEnd();
  }

  @Override
  public void onVideoPause() {
    if (videoListener != null) {
      videoListener.onVideoPause();
    }
  }

  @Override
  public void onVideoResume() {
    if (videoListener != null) {
      videoListener.onVideoResume();
    }
  }

  public final boolean canShowSkip() {
    if (InterstitialTemplates.isKnownTemplate(adInfo)) {
      return false;
    }
    boolean canShow = false;
    // A null adInfo yields false. canReport becomes true only after more than 5000 ms. For
    // example, at 3000 ms it is false and at 6000 ms it is true. Both values and the delay of 5
    // are passed to the ad info, which makes the decision.
    if (adInfo != null) {
      long skipButtonDelay = 5;
      boolean canReport = currentPosition > 5 * 1000;
      canShow = adInfo.isShowSkipButton(currentPosition, totalDuration, skipButtonDelay, canReport);
    }
    return canShow;
  }

  /**
   * All four text views and iconView must already be inflated. The icon is decoded from its local
   * file only when that path is non-empty. It is then processed at a size of 30 dp.
   */
  public void bindAdInfo(BaseAdInfo adInfo) {
    brandView.setText(adInfo.getBrand());
    summaryView.setText(adInfo.getSummary());
    buttonView.setText(adInfo.getButtonName());
    adMarkView.setText(adInfo.getAdMark());

    ViewUtils.ellipsizeWhenLaidOut(buttonView);
    String iconLocalPath = adInfo.getIconLocalPath();
    if (!TextUtils.isEmpty(iconLocalPath)) {
      Bitmap bitmap = BitmapUtil.a(BitmapFactory.decodeFile(iconLocalPath, DisplayUtils.getOptions()),
          DisplayUtils.dpToPx(context, 30), BitmapUtil.HalfType.ALL);
      iconView.setImageBitmap(bitmap);
    }
  }

  public final void stopVideo() {
    // Known templates and a null video view skip this step entirely.
    if (videoView != null && !InterstitialTemplates.isKnownTemplate(adInfo)) {
      videoView.k();
      videoView.p();
    }
  }

  public final void finishVideo() {
    // Listeners learn of the end before the video is stopped. When rewardAutoSkip is true, they
    // additionally receive a(null) afterwards.
    if (videoListener != null) {
      videoListener.onVideoEnd();
    }
    stopVideo();
    if (adInfo.rewardAutoSkip()) {
      if (videoListener != null) {
        videoListener.a(null);
      }
    }
  }

  public void inflateViews(ViewGroup container) {
    // Inflation happens once. Later calls do nothing, and their container argument is ignored.
    if (rootView == null) {
      // The layout resource is chosen by the ad's template type.
      int layoutId = ResourceLookup.lookupIdKindH(adInfo.getTemplateType());
      rootView = ViewUtils.inflateViewInGroup(context, layoutId, container);
      contentGroup = (ViewGroup) ViewUtils.findViewWithClickArea(rootView,
          ResourceLookup.lookupIdKindE(SecondaryStringDecoder.decode(new byte[] {}, 19)),
          ClickAreaType.TYPE_OTHER);
      countdownView = (TextView) ViewUtils.findViewWithClickArea(rootView,
          ResourceLookup.lookupIdKindE(SecondaryStringDecoder.decode(new byte[] {}, 98)),
          ClickAreaType.TYPE_COUNTDOWN);
      // The mute and close buttons are found without a click-area type. Listeners are attached to
      // them directly below, so the layout must contain both.
      muteButton = (ImageView) ViewUtils.findChildView(rootView,
          ResourceLookup.lookupIdKindE(SecondaryStringDecoder.decode(new byte[] {}, 64)));
      brandView = (TextView) ViewUtils.findViewWithClickArea(rootView,
          ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[] {}, 140)),
          ClickAreaType.TYPE_BRAND);
      summaryView = (TextView) ViewUtils.findViewWithClickArea(rootView,
          ResourceLookup.lookupIdKindE(SecondaryStringDecoder.decode(new byte[] {}, 146)),
          ClickAreaType.TYPE_SUMMARY);
      adMarkView = (TextView) ViewUtils.findViewWithClickArea(rootView,
          ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[] {}, 23)),
          ClickAreaType.TYPE_ADMARK);
      buttonView = (TextView) ViewUtils.findViewWithClickArea(rootView,
          ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[] {}, 192)),
          ClickAreaType.TYPE_BUTTON);
      iconView = (ImageView) ViewUtils.findViewWithClickArea(rootView,
          ResourceLookup.lookupIdKindE(SecondaryStringDecoder.decode(new byte[] {}, 191)),
          ClickAreaType.TYPE_ICON);
      closeButton = (ImageView) ViewUtils.findChildView(rootView,
          ResourceLookup.lookupIdKindE(StringDecoder.decode(new byte[] {}, 154)));

      muteButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          setMuted(!videoView.f);
        }
      });
      countdownView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // A tap on the countdown skips and reports a SKIP event when skipping is allowed.
          // Otherwise it is forwarded as an ordinary ad click.
          if (canShowSkip()) {
            handleVideoEnd();
            monitorReporter.report(AdEvent.SKIP, adInfo);
          } else {
            if (videoListener != null) {
              videoListener.a(v);
            }
          }
        }
      });
      closeButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Closing hides the video and notifies videoListener.a(), the same steps as the
          // auto-close branch of handleVideoEnd.
          videoView.k();
          videoView.setVisibility(View.GONE);
          if (videoListener != null) {
            videoListener.a();
          }
        }
      });
      // This registration routes the progress, end, pause and resume callbacks above to this
      // controller.
      videoView.setOnVideoAdListener(this);

      // The six content areas share click forwarding. Views missing from a template are left
      // without a listener instead of failing.
      setClickIfNotNull(contentGroup, createClickListener());
      setClickIfNotNull(brandView, createClickListener());
      setClickIfNotNull(summaryView, createClickListener());
      setClickIfNotNull(adMarkView, createClickListener());
      setClickIfNotNull(buttonView, createClickListener());
      setClickIfNotNull(iconView, createClickListener());
    }
  }

  public final void setClickIfNotNull(View v, View.OnClickListener clickListener) {
    if (v != null) {
      v.setOnClickListener(clickListener);
    }
  }
}
