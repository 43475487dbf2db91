/*
 * Builds a text-style native ad from plain views: a container stacking a main content area, a
 * background view and a title view, plus a horizontal bottom strip. initViews creates these views,
 * gives them ids and binds them through AdLoader. adjustSize then reads a JSON style config from
 * AdStyle, colors and positions the background, title and main areas from its rectangles, and
 * sizes this view to their bounding box. After that it attaches the bottom strip and registers the
 * click views. addContentView and showBitmap center creative content inside the main area.
 */
package ad.view.banner.prize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.wdkdz.mig.R;

import app.ad.view.base.BaseAdView;
import app.device.info.LogUtils;
import ad.mediation.base.AdContext;
import app.ad.view.banner.loader.AdLoader;
import app.common.codec.strings.decode.StringDecoder;
import app.common.codec.strings.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeTextAdView extends BaseAdView {
    public FrameLayout container;
    public FrameLayout mainLayout;
    public View backgroundView;
    public TextView titleView;
    /**
     * Not attached in initViews; adjustSize adds it to the bottom-right corner of the main area.
     */
    public LinearLayout bottomLayout;

    public NativeTextAdView(Context context, AdContext adContext) {
        super(context, adContext);
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 11) + adContext);

    }

    @Override
    public void initViews() {
        mainLayout = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        container = new FrameLayout(getContext());
        bottomLayout = new LinearLayout(getContext());
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Child order sets drawing order: the main area is drawn first, then the background view,
        // then the title view on top. A color set on the background therefore covers main content
        // wherever the two overlap.
        container.addView(mainLayout);
        container.addView(backgroundView);
        container.addView(titleView);
        addView(container, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // AdLoader is bound to the container by these ids. The bottom strip gets its id here, but
        // it is not inside the container until adjustSize attaches it to the main area.
        mainLayout.setId(R.id.ad_main);
        backgroundView.setId(R.id.ad_container);
        titleView.setId(R.id.ad_title);
        // Both overlays start transparent, so a color shows only when the style config supplies
        // one.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        bottomLayout.setId(R.id.ad_bottom);
        AdLoader parts = new AdLoader(container);
        parts.bindTitle(R.id.ad_title);
        parts.bindMain(R.id.ad_main);
        parts.bindBottom(R.id.ad_bottom);
        this.viewParts = parts;
    }

    @Override
    public void addContentView(View contentView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mainLayout.addView(contentView, layoutParams);
    }

    // Sizes this view to the bounding box of the background, title and main areas from the style config
    @Override
    public boolean adjustSize() {
        try {
            // Positioning needs an object holding the main rectangle and a non-empty array whose
            // first entry is the background rectangle and whose optional second entry is the
            // title. If either is missing, no layout params change and only the steps after the
            // try run.
            String config = AdStyle.fetchConfig(StringDecoder.decode(new byte[]{}, 244));
            JSONObject jsonObject = new JSONObject(config);
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 119) + config);
            JSONObject jsonObject1 = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 184));
            JSONArray jsonElements = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 15));
            if (jsonElements != null && jsonElements.length() > 0 && jsonObject1 != null) {
                JSONObject jsonElement1 = jsonElements.optJSONObject(0);
                JSONObject jsonElement2 = null;
                if (jsonElements.length() > 1) {
                    jsonElement2 = jsonElements.optJSONObject(1);
                    if (jsonElement2 != null) {
                        String backgroundColor2 = jsonElement2.optString(StringDecoder.decode(new byte[]{}, 123));
                        if (!TextUtils.isEmpty(backgroundColor2)) {
                            // A color is applied only when the string contains the decoded marker.
                            // Color.parseColor throws IllegalArgumentException on a string it
                            // cannot parse, and the JSONException handler does not catch that.
                            if (backgroundColor2.contains(StringDecoder2.decode(new byte[]{}, 173))) {
                                titleView.setBackgroundColor(Color.parseColor(backgroundColor2));
                            }
                        }
                    }

                }
                String backgroundColor1 = jsonElement1.optString(StringDecoder2.decode(new byte[]{}, 71));
                if (!TextUtils.isEmpty(backgroundColor1)) {
                    if (backgroundColor1.contains(StringDecoder.decode(new byte[]{}, 243))) {
                        backgroundView.setBackgroundColor(Color.parseColor(backgroundColor1));
                    }
                }
                // optInt returns 0 for absent keys, so a missing field puts that edge at the
                // origin or gives the area zero size. Values are used directly as pixels, with no
                // dp conversion.
                int x1 = jsonElement1.optInt(StringDecoder.decode(new byte[]{}, 245));
                int y1 = jsonElement1.optInt(StringDecoder.decode(new byte[]{}, 106));
                int width1 = jsonElement1.optInt(StringDecoder.decode(new byte[]{}, 139));
                int height1 = jsonElement1.optInt(StringDecoder2.decode(new byte[]{}, 109));
                int right1 = x1 + width1;
                int bottom1 = y1 + height1;
                int x2, y2, width2, height2, right2, bottom2;
                if (jsonElement2 != null) {
                    x2 = jsonElement2.optInt(StringDecoder.decode(new byte[]{}, 127));
                    y2 = jsonElement2.optInt(StringDecoder.decode(new byte[]{}, 93));
                    width2 = jsonElement2.optInt(StringDecoder.decode(new byte[]{}, 186));
                    height2 = jsonElement2.optInt(StringDecoder2.decode(new byte[]{}, 123));
                    right2 = x2 + width2;
                    bottom2 = y2 + height2;
                } else {
                    // Without a second entry, the title takes the background's rectangle. It then
                    // covers the same area and cannot enlarge the bounding box.
                    x2 = x1;
                    y2 = y1;
                    width2 = width1;
                    height2 = height1;
                    right2 = right1;
                    bottom2 = bottom1;
                }
                int x3 = jsonObject1.optInt(StringDecoder.decode(new byte[]{}, 14));
                int y3 = jsonObject1.optInt(StringDecoder2.decode(new byte[]{}, 86));
                int width3 = jsonObject1.optInt(StringDecoder2.decode(new byte[]{}, 190));
                int height3 = jsonObject1.optInt(StringDecoder2.decode(new byte[]{}, 128));
                int right3 = x3 + width3;
                int bottom3 = y3 + height3;
                // Example: background (0,0) 300x100, title (20,10) 200x30 and main (-10,20) 320x90
                // give minX -10, minY 0, maxRight 310 and maxBottom 110. This view is then 320x110
                // with a left margin of -10.
                int minX = Math.min(Math.min(x1, x2), x3);
                int minY = Math.min(Math.min(y1, y2), y3);
                int maxRight = Math.max(Math.max(right1, right2), right3);
                int maxBottom = Math.max(Math.max(bottom1, bottom2), bottom3);
                int adWidth = maxRight - minX;
                int adHeight = maxBottom - minY;
                // This view sits at the box's top-left through its margins, so config coordinates
                // are taken as relative to the parent. Each child below subtracts minX and minY.
                // In the example above, that puts the background at left 10, the title at (30,10)
                // and the main area at (0,20).
                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(adWidth, adHeight);
                layoutParams1.topMargin = minY;
                layoutParams1.leftMargin = minX;
                setLayoutParams(layoutParams1);

                layoutParams1 = new FrameLayout.LayoutParams(width1, height1);
                layoutParams1.topMargin = y1 - minY;
                layoutParams1.leftMargin = x1 - minX;
                backgroundView.setLayoutParams(layoutParams1);

                layoutParams1 = new FrameLayout.LayoutParams(width2, height2);
                layoutParams1.topMargin = y2 - minY;
                layoutParams1.leftMargin = x2 - minX;
                titleView.setLayoutParams(layoutParams1);

                layoutParams1 = new FrameLayout.LayoutParams(width3, height3);
                layoutParams1.topMargin = y3 - minY;
                layoutParams1.leftMargin = x3 - minX;
                mainLayout.setLayoutParams(layoutParams1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This step runs whether or not the config was usable. It pins the bottom strip to the
        // main area's bottom-right and makes the strip, background, main area and title clickable.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mainLayout.addView(bottomLayout, layoutParams);
        addClickArea(bottomLayout);
        clickViews.add(backgroundView);
        clickViews.add(mainLayout);
        clickViews.add(titleView);
        return true;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 141);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // Each call adds another centered FIT_CENTER image filling the main area. The image
        // carries the ad_image id and is drawn above any earlier content there.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.ad_image);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mainLayout.addView(imageView, layoutParams);
    }
}
