/*
 * Builds analytics actions that describe ad events and sends them through a named tracker from the
 * Xiaomi analytics library. buildAction creates an AdAction and stamps it with device and app
 * parameters through addCommonParams. It then adds optional click geometry and a pass-back value.
 * track submits the finished action to the tracker named at construction, so callers build first
 * and then track.
 */
package app.ad.analytics;

import android.content.Context;
import android.text.TextUtils;

import app.ids.DeviceUtils;
import app.net.NetworkUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.Tracker;

import common.strings.codec.runtime.impl.SecondaryStringDecoder;
import common.strings.codec.runtime.impl.StringDecoder;

public class AdEventTracker {
  public Context context;
  public String appName;
  public String trackerName;
  public Analytics analytics;

  public AdEventTracker(Context context, String trackerName) {
    // Only the application context is kept, so the stored reference is not tied to whichever
    // screen created the tracker.
    this.context = context.getApplicationContext();
    this.analytics = Analytics.getInstance(context);
    this.trackerName = trackerName;
  }

  public AdAction buildAction(String trackerName, AdEvent evt, ClickPosition clickPosition, String adPassBack) {
    // A null or empty trackerName selects the one-argument factory. Otherwise the action is
    // created under that name. In both cases the event's enum name identifies the action.
    AdAction builder = TextUtils.isEmpty(trackerName) ? Actions.newAdAction(evt.name())
        : Actions.newAdAction(trackerName, evt.name());
    addCommonParams(builder);
    // Click geometry is optional. With a null position, none of the six coordinate and size
    // parameters are added.
    if (clickPosition != null) {
      builder.addParam(SecondaryStringDecoder.decode(new byte[] {}, 125), clickPosition.downX);
      builder.addParam(StringDecoder.decode(new byte[] {}, 159), clickPosition.downY);
      builder.addParam(SecondaryStringDecoder.decode(new byte[] {}, 202), clickPosition.upX);
      builder.addParam(SecondaryStringDecoder.decode(new byte[] {}, 178), clickPosition.upY);
      builder.addParam(SecondaryStringDecoder.decode(new byte[] {}, 6), clickPosition.width);
      builder.addParam(SecondaryStringDecoder.decode(new byte[] {}, 180), clickPosition.height);
    }
    builder.addParam(StringDecoder.decode(new byte[] {}, 144), evt.name());
    // The pass-back value is attached only when it is non-null and non-empty.
    if (!TextUtils.isEmpty(adPassBack)) {
        builder.addParam(StringDecoder.decode(new byte[] {}, 150), adPassBack);
    }
    return builder;
  }

  public void track(AdAction builder) {
    // The tracker is looked up by the name given to the constructor, not by the per-action name
    // passed to buildAction.
    Tracker tracker = analytics.getTracker(trackerName);
    tracker.track(StringDecoder.decode(new byte[] {}, 223), builder);
  }

  public void addCommonParams(Action builder) {
    String pkg = context.getPackageName();
    String net = NetworkUtils.getNetStateName(context);
    // Every action receives network state, package name, app version code, country code and a
    // millisecond timestamp. The timestamp is taken when the action is built, not when it is
    // tracked.
    builder.addParam(SecondaryStringDecoder.decode(new byte[] {}, 173), net)
        .addParam(SecondaryStringDecoder.decode(new byte[] {}, 209), pkg)
        .addParam(SecondaryStringDecoder.decode(new byte[] {}, 222), DeviceUtils.getVersionCodeOfContext(context))
        .addParam(SecondaryStringDecoder.decode(new byte[] {}, 224), DeviceUtils.getCountryCode())
        .addParam(StringDecoder.decode(new byte[] {}, 75), System.currentTimeMillis());
  }
}
