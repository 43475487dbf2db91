/*
 * Holds the startup screen settings in one shared object and builds the startup view from them.
 * loadConfig runs once per instance. It picks an XML source: a cached copy, a fixed asset, or a
 * named asset that is Base64-encoded twice. It copies every top-level element's text into
 * xmlValues and turns selected keys into typed fields; most absent boolean keys keep the field's
 * current value, other keys fall back to fixed defaults. buildView, applyWindowFlags and the badge
 * click read those fields through getInstance(), so they see only field initializers until
 * loadConfig has run. Badge type and notice text come from SettingsManager first, with
 * RemoteSettings as the fallback.
 */
package app.config.loader;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.deviceinfo.DeviceInfo;
import com.tz.wdkdz.mig.R;

import app.data.local.db.DatabaseHelper;
import app.sdk.ads.SdkManager;
import app.sdk.core.module.remote.RemoteSettings;
import app.settings.SettingsManager;
import ui.autosize.AutoSizeTextView;
import app.device.info.AssetCacheLoader;
import app.device.info.Base64Codec;
import app.device.info.DeviceUtils;
import app.device.info.LogUtils;
import app.text.codec.string.decoder.StringDecoder;
import app.text.codec.string.decoder.StringDecoder2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Plain settings holder plus view builder. Fields are public and also wrapped by setters that
 * loadConfig calls, so a field can be set either way with the same effect.
 */
public class StartupConfig {
   /**
    * Shared instance, created lazily by getInstance on first use; other methods read settings
    * through it rather than through this, so an instance made with new still renders the shared
    * one's values.
    */
   public static StartupConfig instance;
   public String imagePath;
   public String subtitle;
   /**
    * Bottom margin in pixels for the info block; -1 means use the built-in 30dp margin in
    * buildView.
    */
   public int bottomMargin;
   /**
    * Filled from the config with 3000 when the key is missing or empty; no unit is applied in this
    * class.
    */
   public int splashDuration;
   public String notice;
   public int versionCode;
   public String link;
   public String author;
   public String contact;
   public boolean closeable;
   public String hint;
   /**
    * Parsed from the config with 0 as the default; only stored and returned here.
    */
   public int buttonCount;
   /**
    * Pieces of one config value split on a separator; stays null until loadConfig reaches the
    * labels step, and becomes an empty array when the label key is absent.
    */
   public String[] labels;
   /**
    * Filled from the config, falling back to the shared instance's current value, which is 0
    * unless something set it earlier.
    */
   public int pageSize;
   /**
    * ARGB colour for every text line in the info block; loadConfig defaults it to -16777216, which
    * as an ARGB int is 0xFF000000, opaque black.
    */
   public int textColor;
   /**
    * 1 unless the config names one particular value, which gives 0. buildView chooses its badge
    * from resolveIconType, not from this field.
    */
   public int iconType;
   /**
    * Raw text of every top-level element in the config XML, keyed by element name; a later element
    * with the same name replaces the earlier one.
    */
   public ArrayMap<String, String> xmlValues = new ArrayMap<>();
   public boolean loaded = false;
   public boolean showBanner = true;
   public boolean showLogo = true;
   public boolean showTitle = true;
   public boolean splashHidden = false;
   public boolean showSubtitle = false;
   public boolean showPrivacy = true;
   public boolean showTip = false;
   public boolean showExit = true;
   public boolean showInfo = false;
   public boolean showHeader = true;
   /**
    * Set at the start of loadConfig, before any loading, so a failed load is never retried on the
    * same instance.
    */
   public boolean initialized = false;
   public boolean showRating = false;
   public String versionName = "";
   public String footerText = "";
   public boolean showAbout = false;
   public boolean showDetail = false;
   public boolean showShare = false;
   public String remark = "";
   public boolean showSplash = false;

   /**
    * Lazy singleton: the first call creates the instance and every later call returns that same
    * object.
    */
   public static StartupConfig getInstance() {
      if (instance == null) {
         instance = new StartupConfig();
      }

      return instance;
   }

   public boolean isShowInfo() {
      return this.showInfo;
   }

   /**
    * Loads and applies the config once. Any failure while choosing or reading the source returns
    * with all fields untouched. A parse failure, or a bad number or colour partway through the key
    * list, is swallowed. Fields applied before the failing key keep their new values and later
    * ones keep their old values.
    */
   public void loadConfig(Context context) {
      if (this.initialized) {
         return;
      }
      // Marked before loading, so a second call returns even when this first attempt fails.
      this.initialized = true;

      // The config comes from the cached copy, a plain asset or an encoded asset
      InputStream stream;
      try {
         // The settings value names the config asset; an empty name, or one special name, selects
         // the built-in asset below.
         String configName = SettingsManager.shared().getRaw(StringDecoder.decode(new byte[]{}, 136));
         // A non-empty cached copy wins over any asset.
         String cached = AssetCacheLoader.readContent(context, configName);
         if (!TextUtils.isEmpty(cached)) {
            try {
               // Cached text is Base64-decoded twice; if that throws, the catch below treats the
               // cached text as plain XML instead.
               String decoded = new String(Base64Codec.decode(new String(Base64Codec.decode(cached))));
               stream = new ByteArrayInputStream(decoded.getBytes(StringDecoder.decode(new byte[]{}, 175)));
            } catch (Throwable t) {
               stream = new ByteArrayInputStream(cached.getBytes(StringDecoder.decode(new byte[]{}, 33)));
            }
         } else if (TextUtils.isEmpty(configName)
               || configName.equals(StringDecoder2.decode(new byte[]{}, 235))) {
            // Built-in asset, read as plain XML with no decoding.
            stream = context.getAssets().open(StringDecoder.decode(new byte[]{}, 96));
         } else {
            // Named asset holding Base64 text that is decoded twice below.
            InputStreamReader streamReader = new InputStreamReader(context.getAssets().open(configName));
            BufferedReader reader = new BufferedReader(streamReader);
            StringBuffer buffer = new StringBuffer();

            while (true) {
               String line = reader.readLine();
               if (line == null) {
                  break;
               }

               // readLine drops line breaks, so Base64 split over several lines is joined into one
               // string before decoding.
               buffer.append(line);
            }

            reader.close();
            // Two Base64 passes, the same layering as the cached copy, give the XML text.
            String content = new String(Base64Codec.decode(new String(Base64Codec.decode(buffer.toString()))));
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 95) + content);
            stream = new ByteArrayInputStream(content.getBytes(StringDecoder.decode(new byte[]{}, 226)));
         }
      } catch (Exception e) {
         // No source could be opened or decoded; fields keep their current values and xmlValues
         // stays empty.
         return;
      }

      // try-with-resources closes whichever stream was chosen, even when parsing throws.
      try (InputStream in = stream) {
         // Only the root element's direct children are read; nested elements contribute only
         // through their parent's getTextContent.
         Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
         if (root != null) {
            NodeList childNodes = root.getChildNodes();
            if (childNodes != null) {
               for (int i = 0; i < childNodes.getLength(); ++i) {
                  // Only element nodes carry values
                  if (childNodes.item(i).getNodeType() == 1) {
                     // getTextContent joins all text under the element, so a child element's text
                     // is folded into its parent's value.
                     this.getXmlValues().put(childNodes.item(i).getNodeName(), childNodes.item(i).getTextContent());
                  }
               }
            }

            // A missing key yields "" here, which is then compared, ignoring case, with the
            // special value that selects 0.
            this.setIconType(!this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 156), "")
                  .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 57)) ? 1 : 0);
            // Each boolean uses its field's current value as the default, so a missing key keeps
            // the initializer. Boolean.parseBoolean gives true only for "true" in any case; any
            // other non-empty text gives false.
            this.setLoaded(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 29), ""), this.loaded));
            this.setNotice(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 200), ""));
            this.setImagePath(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 67), ""));
            this.setSdkLogLevel(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 126), ""));
            this.setShowBanner(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 16), ""), this.showBanner));
            this.setShowLogo(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 210), ""), this.showLogo));
            this.setShowTitle(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 89), ""), this.showTitle));
            this.setSplashHidden(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 226), ""), this.splashHidden));
            this.setShowSubtitle(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 17), ""), this.showSubtitle));
            this.setShowPrivacy(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 155), ""), this.showPrivacy));
            this.setShowTip(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 27), ""), this.showTip));
            this.setShowExit(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 186), ""), this.showExit));
            // Integer.parseInt throws on text such as "3s", which ends this whole step through the
            // outer catch.
            this.setSplashDuration(this.parseIntOrDefault(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 245), ""), 3000));
            // Default read through getInstance(), which is this object only when loadConfig runs
            // on the shared instance.
            this.setPageSize(this.parseIntOrDefault(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 210), ""),
                  getInstance().getPageSize()));
            this.logCount(this.parseIntOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 207), ""), 0));
            this.setButtonCount(this.parseIntOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 93), ""), 0));
            // -1 marks an absent version code.
            this.setVersionCode(this.parseIntOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 222), ""), -1));
            // Unlike the other booleans, an absent key resets this one to false instead of keeping
            // the current value.
            this.setCloseable(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 94), ""), false));
            this.setShowInfo(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 16), ""), this.showInfo));
            this.setShowHeader(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 147), ""), this.showHeader));
            this.setHint(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 37), ""));
            this.setLink(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 12), ""));
            this.setAuthor(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 99), ""));
            this.setContact(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 208), ""));
            this.setSubtitle(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 244), ""));
            // Hex without a prefix, parsed as long so eight-digit ARGB fits. Example: "ff000000"
            // parses to 4278190080 and the int cast gives -16777216. A leading "#" throws.
            this.setTextColor(this.parseHexOrDefault(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 187), ""), -16777216));
            // Absent key gives -1, which buildView reads as use the 30dp default.
            this.setBottomMargin(this.parseIntOrDefault(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 127), ""), -1));
            this.setShowRating(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 61), ""), this.showRating));
            this.setShowAbout(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 82), ""), this.showAbout));
            this.setShowDetail(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 23), ""), this.showDetail));
            this.setShowShare(this.parseBoolOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 168), ""), this.showShare));
            this.setVersionName(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 175), ""));
            this.setFooterText(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 154), ""));
            this.logSlot(this.parseIntOrDefault(this.getXmlOrDefault(StringDecoder2.decode(new byte[]{}, 224), ""), 0));
            this.logPage(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 30), ""));
            this.setRemark(this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 59), ""));
            // A null default lets this presence check tell an absent key from an empty one.
            if (this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 50), null) != null) {
               String labelText = this.getXmlOrDefault(StringDecoder.decode(new byte[]{}, 47), "");
               if (!TextUtils.isEmpty(labelText)) {
                  // String.split treats the separator as a regular expression, and trailing empty
                  // pieces are dropped.
                  this.setLabels(labelText.split(StringDecoder.decode(new byte[]{}, 70)));
               }
            } else {
               // Absent key gives an empty array, so getLabels returns non-null once this step is
               // reached.
               this.setLabels(new String[]{});
            }
         }
      } catch (Exception e) {
         // Keep the defaults when the config cannot be parsed
      }
   }

   public String getImagePath() {
      return this.imagePath;
   }

   public void setIconType(int iconType) {
      this.iconType = iconType;
   }

   public void setContact(String contact) {
      this.contact = contact;
   }

   public void setNotice(String notice) {
      this.notice = notice;
   }

   public void setAuthor(String author) {
      this.author = author;
   }

   public int getPageSize() {
      return this.pageSize;
   }

   public void setShowSplash(boolean showSplash) {
      this.showSplash = showSplash;
   }

   /**
    * Short form that always shows the badge.
    */
   public View buildView(Context context, boolean blank) {
      return this.buildView(context, blank, true);
   }

   /**
    * Empty or null text gives the default; other text goes to Integer.parseInt, which throws
    * NumberFormatException for non-numeric input.
    */
   public final int parseIntOrDefault(String value, int defaultValue) {
      if (!TextUtils.isEmpty(value)) {
         return Integer.parseInt(value);
      }

      return defaultValue;
   }

   /**
    * Reads the raw map, giving "" for an absent key. Unlike getXmlOrDefault it has no SDK check,
    * and it returns a stored null as it is.
    */
   public String getXmlValue(String key) {
      ArrayMap<String, String> xmlValues = this.xmlValues;
      if (xmlValues != null && xmlValues.containsKey(key)) {
         return this.xmlValues.get(key);
      }

      return "";
   }

   public String getHint() {
      return this.hint;
   }

   public void setLink(String link) {
      this.link = link;
   }

   public int getIconType() {
      return this.iconType;
   }

   public boolean isCloseable() {
      return this.closeable;
   }

   public void setShowHeader(boolean showHeader) {
      this.showHeader = showHeader;
   }

   /**
    * Lets the window draw into the display cutout on Android P and later when the screen is tall.
    * Example: 1080 by 2340 gives about 1080/2340 ≈ 0.46, below 0.8, so the mode is set; a tablet
    * at 1600 by 2560 gives about 0.62 and also qualifies.
    */
   public void applyCutoutMode(Activity activity) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
         int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
         String sizeText = StringDecoder.decode(new byte[]{}, 169) + widthPixels
               + StringDecoder2.decode(new byte[]{}, 247) + heightPixels;
         LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 212), sizeText);
         double shortSide;
         double longSide;
         // Short side over long side, so the ratio is the same in portrait and landscape.
         if (widthPixels < heightPixels) {
            shortSide = widthPixels;
            longSide = heightPixels;
         } else {
            shortSide = heightPixels;
            longSide = widthPixels;
         }

         // Result of DeviceUtils.preciseDivide with 1 as its last argument; only the comparison
         // with 0.8 below uses it.
         double aspectRatio = DeviceUtils.preciseDivide(shortSide, longSide, 1);
         String ratioText = StringDecoder.decode(new byte[]{}, 168) + aspectRatio;
         LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 19), ratioText);
         // Tall screens draw into the display cutout
         if (aspectRatio < 0.8) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(attributes);
         }
      }
   }

   /**
    * Shows message in a modal dialog that only the confirm button closes, since cancelling by back
    * and by outside touch are both turned off.
    */
   public void showNoticeDialog(Context context, String message) {
      final Dialog dialog = new Dialog(context, R.style.notice_dialog);
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_notice, null);
      ((TextView) view.findViewById(R.id.notice_title)).setText(context.getResources().getString(R.string.notice_title));
      TextView contentView = (TextView) view.findViewById(R.id.notice_content);
      contentView.setScrollbarFadingEnabled(false);
      // Long text is capped at half the screen height and scrolls inside the view instead of
      // growing the dialog.
      contentView.setMaxHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.5));
      contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
      contentView.setText(message);
      ((TextView) view.findViewById(R.id.notice_confirm)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View clicked) {
            // Starts an alpha animation on the tapped button just before the dialog is dismissed.
            ObjectAnimator.ofFloat(clicked, View.ALPHA, new float[]{0.0F, 1.0F, 300.0F}).start();
            dialog.dismiss();
         }
      });
      dialog.setContentView(view);
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
      // Window size is set after show(): 80% of screen width, height wrapped to content. Example:
      // a 1080-pixel-wide screen gives 864.
      Window window = dialog.getWindow();
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
      attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(attributes);
   }

   /**
    * Picks the notice text for a badge type. Types other than 2 always get the settings label, or
    * RemoteSettings' value when that is empty, even if the result is empty. Type 2 gets that label
    * only when resolveIconType also returns 2 and the label is non-empty; otherwise it gets the
    * notice_default resource string.
    */
   public String resolveLabel(Context context, int iconType) {
      String typeText = StringDecoder2.decode(new byte[]{}, 247) + iconType;
      LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 33), typeText);
      int currentType = getInstance().resolveIconType();
      String label;
      // Example: type 2 with current type 3 skips this block and returns the resource string; type
      // 1 always enters it.
      if (iconType != 2 || currentType == iconType) {
         label = SettingsManager.shared().getRaw(StringDecoder.decode(new byte[]{}, 129));
         if (TextUtils.isEmpty(label)) {
            // Fallback is RemoteSettings' icon URL value, returned here as the notice text.
            label = getInstance().getDefaultNotice();
         }

         String labelText = StringDecoder2.decode(new byte[]{}, 197) + label;
         LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 117), labelText);
         if (iconType != 2 || !TextUtils.isEmpty(label)) {
            return label;
         }
      }

      return context.getResources().getString(R.string.notice_default);
   }

   public void setShowInfo(boolean showInfo) {
      this.showInfo = showInfo;
   }

   public String getVersionName() {
      return this.versionName;
   }

   public void logPage(String page) {
   }

   public void setSplashDuration(int splashDuration) {
      this.splashDuration = splashDuration;
   }

   public int getSplashDuration() {
      return this.splashDuration;
   }

   public boolean isShowShare() {
      return this.showShare;
   }

   public void setCloseable(boolean closeable) {
      this.closeable = closeable;
   }

   public String getNotice() {
      return this.notice;
   }

   public String getAuthor() {
      return this.author;
   }

   /**
    * Does nothing unless showExit is set. Then it goes fullscreen, applies the cutout mode only
    * when showPrivacy is also set, and hides the system bars.
    */
   public void applyWindowFlags(Activity activity) {
      if (getInstance().isShowExit()) {
         activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         if (getInstance().isShowPrivacy()) {
            this.applyCutoutMode(activity);
         }

         this.hideSystemUi(activity);
      }
   }

   public boolean isShowHeader() {
      return this.showHeader;
   }

   public void setShowBanner(boolean showBanner) {
      this.showBanner = showBanner;
   }

   public void setShowTitle(boolean showTitle) {
      this.showTitle = showTitle;
   }

   /**
    * From KitKat on, sets a fixed set of system UI visibility flags on the decor view; the caller
    * has to reapply it if the flags are later cleared.
    */
   public void hideSystemUi(Activity activity) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         activity.getWindow().getDecorView().setSystemUiVisibility(5894);
      }
   }

   public int getVersionCode() {
      return this.versionCode;
   }

   /**
    * Empty or null text gives the default; any other text becomes true only when it equals "true"
    * ignoring case.
    */
   public final boolean parseBoolOrDefault(String value, boolean defaultValue) {
      if (!TextUtils.isEmpty(value)) {
         return Boolean.parseBoolean(value);
      }

      return defaultValue;
   }

   public boolean isShowBanner() {
      return this.showBanner;
   }

   public ArrayMap<String, String> getXmlValues() {
      return this.xmlValues;
   }

   public boolean isShowSubtitle() {
      return this.showSubtitle;
   }

   public boolean isShowDetail() {
      return this.showDetail;
   }

   public void setLabels(String[] labels) {
      this.labels = labels;
   }

   public void logCount(int count) {
   }

   public void setShowPrivacy(boolean showPrivacy) {
      this.showPrivacy = showPrivacy;
   }

   public void setLoaded(boolean loaded) {
      this.loaded = loaded;
   }

   public void setBottomMargin(int bottomMargin) {
      this.bottomMargin = bottomMargin;
   }

   public void setVersionName(String versionName) {
      this.versionName = versionName;
   }

   public int getTextColor() {
      return this.textColor;
   }

   public void setSdkLogLevel(String level) {
   }

   /**
    * Returns RemoteSettings' icon URL value as the default notice, used by resolveLabel when the
    * settings label is empty.
    */
   public String getDefaultNotice() {
      return RemoteSettings.obtain().getIconUrl();
   }

   public String[] getLabels() {
      return this.labels;
   }

   public boolean isSplashHidden() {
      return this.splashHidden;
   }

   public boolean isShowExit() {
      return this.showExit;
   }

   /**
    * Builds the startup view in one of three ways. blank gives a full-size black ImageView.
    * splashHidden gives null, with no touch handler. Otherwise a host layout is used if the
    * package has one. Only the built-in layout gets the image, the info block and the device id.
    * Every non-null result gets the corner-tap handler.
    */
   public View buildView(final Context context, boolean blank, boolean showBadge) {
      LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 92));
      View view = null;
      if (blank) {
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         ImageView imageView = new ImageView(context);
         view = imageView;
         imageView.setScaleType(ImageView.ScaleType.FIT_XY);
         imageView.setLayoutParams(params);
         // -16777216 is opaque black as an ARGB int.
         imageView.setBackgroundColor(-16777216);
      } else if (!getInstance().isSplashHidden()) {
         // Manifest metadata picks the image scale; a value matching none of the three names keeps
         // FIT_XY.
         String scaleMode = DeviceUtils.getMetaData(context, StringDecoder2.decode(new byte[]{}, 66));
         ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
         if (scaleMode.equals(StringDecoder.decode(new byte[]{}, 116))) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
         } else if (scaleMode.equals(StringDecoder.decode(new byte[]{}, 23))) {
            scaleType = ImageView.ScaleType.FIT_XY;
         } else if (scaleMode.equals(StringDecoder2.decode(new byte[]{}, 123))) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
         }

         Resources resources = context.getResources();
         String packageName = context.getPackageName();
         // A host app may supply its own splash layout
         int identifier = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 119),
               StringDecoder2.decode(new byte[]{}, 208), packageName);
         // getIdentifier returns 0 when the package has no such layout, so the built-in layout is
         // used.
         if (identifier > 0) {
            view = View.inflate(context, identifier, null);
         } else {
            view = View.inflate(context, R.layout.view_splash, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.splash_image);
            imageView.setScaleType(scaleType);
            // FIT_XY stretches the image, so the view is made to fill its FrameLayout parent.
            if (scaleType == ImageView.ScaleType.FIT_XY) {
               imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }

            // A configured asset path wins over the bundled tall and wide images; an IOException
            // is printed and leaves the image empty.
            if (!TextUtils.isEmpty(getInstance().getImagePath())) {
               try {
                  InputStream stream = context.getAssets().open(getInstance().getImagePath());
                  Bitmap bitmap = BitmapFactory.decodeStream(stream);
                  stream.close();
                  imageView.setImageBitmap(bitmap);
               } catch (IOException e) {
                  e.printStackTrace();
               }
            } else {
               int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
               int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
               String sizeText = StringDecoder.decode(new byte[]{}, 90) + widthPixels
                     + StringDecoder2.decode(new byte[]{}, 5) + heightPixels;
               LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 176), sizeText);
               double aspectRatio;
               // Same short-over-long ratio as applyCutoutMode, so tall screens (below 0.8) get
               // the tall image in either orientation.
               if (widthPixels < heightPixels) {
                  aspectRatio = DeviceUtils.preciseDivide(widthPixels, heightPixels, 1);
               } else {
                  aspectRatio = DeviceUtils.preciseDivide(heightPixels, widthPixels, 1);
               }

               String ratioText = StringDecoder2.decode(new byte[]{}, 215) + aspectRatio;
               LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 251), ratioText);
               int imageRes;
               if (aspectRatio < 0.8) {
                  imageRes = R.drawable.splash_tall;
               } else {
                  imageRes = R.drawable.splash_wide;
               }

               if (imageRes > 0) {
                  imageView.setImageResource(imageRes);
               }
            }

            LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.splash_info);
            int sideMargin = app.ids.DeviceUtils.dpToPx(context, 6.0F);
            int defaultBottomMargin = app.ids.DeviceUtils.dpToPx(context, 30.0F);
            // Line text size in sp: 14 in landscape (orientation 2), otherwise 12.
            int textSize = 12;
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == 2) {
               textSize = 14;
            } else if (orientation == 1) {
               textSize = 12;
            }

            // The whole info block is built only when showInfo is true; otherwise the layout's own
            // contents stay as inflated.
            if (getInstance().isShowInfo()) {
               // -1 is the unset sentinel from loadConfig, replaced by 30dp; side margins are
               // always 6dp.
               if (getInstance().getBottomMargin() != -1) {
                  FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) infoLayout.getLayoutParams();
                  layoutParams.setMargins(sideMargin, 0, sideMargin, getInstance().getBottomMargin());
                  infoLayout.setLayoutParams(layoutParams);
               } else {
                  FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) infoLayout.getLayoutParams();
                  layoutParams.setMargins(sideMargin, 0, sideMargin, defaultBottomMargin);
                  infoLayout.setLayoutParams(layoutParams);
               }

               TextView headerView = new TextView(context);
               headerView.setMaxLines(1);
               headerView.setGravity(Gravity.CENTER);
               // Style 1 is bold; the text size unit 2 below is sp.
               headerView.setTypeface(Typeface.defaultFromStyle(1));
               headerView.setTextColor(context.getResources().getColor(android.R.color.black));
               headerView.setText(context.getResources().getString(R.string.splash_header));
               headerView.setTextSize(2, 16.0F);
               final AutoSizeTextView firstLineView = new AutoSizeTextView(context);
               firstLineView.setMaxLines(1);
               firstLineView.setGravity(Gravity.CENTER);
               firstLineView.setTextColor(context.getResources().getColor(android.R.color.black));
               firstLineView.setMaxTextSize(app.ids.DeviceUtils.dpToPx(context, 14.0F));
               firstLineView.setMinTextSize(app.ids.DeviceUtils.dpToPx(context, 8.0F));
               firstLineView.setPadding(app.ids.DeviceUtils.dpToPx(context, 6.0F));
               // Starts hidden, and 100 ms after posting takes the header's visibility; the
               // header's visibility is set further down, before the post runs.
               firstLineView.setVisibility(View.GONE);
               float textSizeSp = textSize;
               firstLineView.setTextSize(2, textSizeSp);
               firstLineView.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     firstLineView.setVisibility(headerView.getVisibility());
                  }
               }, 100L);
               final AutoSizeTextView secondLineView = new AutoSizeTextView(context);
               secondLineView.setMaxLines(1);
               secondLineView.setGravity(Gravity.CENTER);
               secondLineView.setTextColor(context.getResources().getColor(android.R.color.black));
               secondLineView.setMaxTextSize(app.ids.DeviceUtils.dpToPx(context, 14.0F));
               secondLineView.setMinTextSize(app.ids.DeviceUtils.dpToPx(context, 8.0F));
               secondLineView.setPadding(app.ids.DeviceUtils.dpToPx(context, 6.0F));
               secondLineView.setVisibility(View.GONE);
               secondLineView.setTextSize(2, textSizeSp);
               secondLineView.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     secondLineView.setVisibility(headerView.getVisibility());
                  }
               }, 100L);
               final AutoSizeTextView hintLineView = new AutoSizeTextView(context);
               hintLineView.setMaxLines(1);
               hintLineView.setGravity(Gravity.CENTER);
               hintLineView.setTextColor(context.getResources().getColor(android.R.color.black));
               hintLineView.setMaxTextSize(app.ids.DeviceUtils.dpToPx(context, 14.0F));
               hintLineView.setMinTextSize(app.ids.DeviceUtils.dpToPx(context, 8.0F));
               hintLineView.setPadding(app.ids.DeviceUtils.dpToPx(context, 6.0F));
               hintLineView.setTextSize(2, textSizeSp);
               hintLineView.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     // Delayed show; when the hint line is not added to the layout, making it
                     // visible has no on-screen effect.
                     hintLineView.setVisibility(View.VISIBLE);
                  }
               }, 100L);
               final AutoSizeTextView authorLineView = new AutoSizeTextView(context);
               authorLineView.setMaxLines(1);
               authorLineView.setGravity(Gravity.CENTER);
               authorLineView.setTextColor(context.getResources().getColor(android.R.color.black));
               authorLineView.setMaxTextSize(app.ids.DeviceUtils.dpToPx(context, 14.0F));
               authorLineView.setMinTextSize(app.ids.DeviceUtils.dpToPx(context, 8.0F));
               authorLineView.setPadding(app.ids.DeviceUtils.dpToPx(context, 6.0F));
               authorLineView.setTextSize(2, textSizeSp);
               authorLineView.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     authorLineView.setVisibility(View.VISIBLE);
                  }
               }, 100L);
               final AutoSizeTextView subtitleLineView = new AutoSizeTextView(context);
               subtitleLineView.setMaxLines(1);
               subtitleLineView.setGravity(Gravity.CENTER);
               subtitleLineView.setTextColor(context.getResources().getColor(android.R.color.black));
               subtitleLineView.setMaxTextSize(app.ids.DeviceUtils.dpToPx(context, 14.0F));
               subtitleLineView.setMinTextSize(app.ids.DeviceUtils.dpToPx(context, 8.0F));
               subtitleLineView.setPadding(app.ids.DeviceUtils.dpToPx(context, 6.0F));
               subtitleLineView.setTextSize(2, textSizeSp);
               subtitleLineView.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     subtitleLineView.setVisibility(View.VISIBLE);
                  }
               }, 100L);
               String firstLine = context.getResources().getString(R.string.splash_line_first);
               firstLineView.setText(firstLine);
               secondLineView.setText(R.string.splash_line_second);
               // Hint and link joined by a separator, so the result is non-empty even when both
               // parts are empty; display of this line is decided at the end of the block.
               String hintText = getInstance().getHint()
                     + StringDecoder.decode(new byte[]{}, 173) + getInstance().getLink();
               if (!TextUtils.isEmpty(hintText)) {
                  int length = hintText.length();
                  // Letters and digits count as half the width of other characters
                  float textWidth = 0.0F;
                  // Walks the string from its end, counting each ASCII letter or digit as 0.5 and
                  // every other character as 1. Example: "Hi!" gives 0.5 + 0.5 + 1 = 2.0.
                  while (--length >= 0) {
                     char charAt = hintText.charAt(length);
                     if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z')
                           && (charAt < 'a' || charAt > 'z')) {
                        textWidth += 1.0F;
                        continue;
                     }

                     textWidth = (float) (textWidth + 0.5);
                  }

                  // Pad both sides so the line is as wide as the first line
                  if (firstLine.length() > textWidth) {
                     // Half the missing width plus one, truncated. Example: a 10-character first
                     // line and a width of 2.0 give (10 - 2) / 2 + 1 = 5 pad strings on each side.
                     int padCount = (int) ((firstLine.length() - textWidth) / 2.0F + 1.0F);
                     if (padCount > 0) {
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < padCount; i++) {
                           buffer.append(StringDecoder.decode(new byte[]{}, 71));
                        }

                        hintText = buffer.toString() + hintText + buffer.toString();
                     }
                  }

                  hintLineView.setText(hintText);
               }

               // Same width estimate and padding as the hint line, applied to author and contact
               // joined by a separator.
               String authorText = getInstance().getAuthor()
                     + StringDecoder.decode(new byte[]{}, 180) + getInstance().getContact();
               if (!TextUtils.isEmpty(authorText)) {
                  int length = authorText.length();
                  float textWidth = 0.0F;
                  while (--length >= 0) {
                     char charAt = authorText.charAt(length);
                     if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z')
                           && (charAt < 'a' || charAt > 'z')) {
                        textWidth += 1.0F;
                        continue;
                     }

                     textWidth = (float) (textWidth + 0.5);
                  }

                  if (firstLine.length() > textWidth) {
                     int padCount = (int) ((firstLine.length() - textWidth) / 2.0F + 1.0F);
                     if (padCount > 0) {
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < padCount; i++) {
                           buffer.append(StringDecoder.decode(new byte[]{}, 220));
                        }

                        authorText = buffer.toString() + authorText + buffer.toString();
                     }
                  }

                  authorLineView.setText(authorText);
               }

               // Subtitle uses the same estimate but is only set when non-empty, so its padded or
               // plain text is set on every branch inside.
               String subtitleText = getInstance().getSubtitle();
               if (!TextUtils.isEmpty(subtitleText)) {
                  int length = subtitleText.length();
                  float textWidth = 0.0F;
                  while (--length >= 0) {
                     char charAt = subtitleText.charAt(length);
                     if (!Character.isDigit(charAt) && (charAt < 'A' || charAt > 'Z')
                           && (charAt < 'a' || charAt > 'z')) {
                        textWidth += 1.0F;
                        continue;
                     }

                     textWidth = (float) (textWidth + 0.5);
                  }

                  if (firstLine.length() > textWidth) {
                     int padCount = (int) ((firstLine.length() - textWidth) / 2.0F + 1.0F);
                     // Pad count is logged before padding; the same decoded string is used for the
                     // label and for each pad.
                     String padText = StringDecoder2.decode(new byte[]{}, 43) + padCount;
                     LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 158), padText);
                     if (padCount > 0) {
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < padCount; i++) {
                           buffer.append(StringDecoder2.decode(new byte[]{}, 43));
                        }

                        subtitleLineView.setText(buffer.toString() + subtitleText + buffer.toString());
                     } else {
                        subtitleLineView.setText(subtitleText);
                     }
                  } else {
                     subtitleLineView.setText(subtitleText);
                  }
               }

               // The configured colour overrides the black set at creation on every line.
               headerView.setTextColor(getInstance().getTextColor());
               firstLineView.setTextColor(getInstance().getTextColor());
               secondLineView.setTextColor(getInstance().getTextColor());
               hintLineView.setTextColor(getInstance().getTextColor());
               authorLineView.setTextColor(getInstance().getTextColor());
               subtitleLineView.setTextColor(getInstance().getTextColor());
               int headerVisibility;
               // 0 is VISIBLE and 8 is GONE: header, first and second lines show only when the
               // first-line string is non-empty and showHeader is true.
               if (firstLineView.getText().length() > 0 && getInstance().isShowHeader()) {
                  headerVisibility = 0;
               } else {
                  headerVisibility = 8;
               }

               headerView.setVisibility(headerVisibility);
               firstLineView.setVisibility(headerVisibility);
               secondLineView.setVisibility(headerVisibility);
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               // Clears the inflated children so lines are added in a fixed order: badge, header,
               // first, second, then optional hint, author and subtitle.
               infoLayout.removeAllViews();
               // Badge type comes from the settings value or RemoteSettings, not from the iconType
               // field; 1, 2 and 3 each have a drawable, any other value hides the badge.
               final int badgeType = getInstance().resolveIconType();
               ImageView badgeView = new ImageView(context);
               if (badgeType != 1) {
                  if (badgeType != 2) {
                     if (badgeType != 3) {
                        badgeView.setVisibility(View.GONE);
                     } else {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setImageDrawable(context.getResources().getDrawable(R.drawable.badge_type_three));
                     }
                  } else {
                     badgeView.setVisibility(View.VISIBLE);
                     badgeView.setImageDrawable(context.getResources().getDrawable(R.drawable.badge_type_two));
                  }
               } else {
                  badgeView.setVisibility(View.VISIBLE);
                  badgeView.setImageDrawable(context.getResources().getDrawable(R.drawable.badge_type_one));
               }

               // The three-argument caller can hide the badge whatever its type.
               if (!showBadge) {
                  badgeView.setVisibility(View.GONE);
               }

               // A tap shows the notice dialog only when resolveLabel returns non-empty text;
               // badgeType is fixed at build time.
               badgeView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View clicked) {
                     String label = StartupConfig.this.resolveLabel(context, badgeType);
                     if (!TextUtils.isEmpty(label)) {
                        StartupConfig.this.showNoticeDialog(context, label);
                     }
                  }
               });
               // Badge is 40 by 50 dp, centred, with 20dp below it.
               int badgeWidth = app.ids.DeviceUtils.dpToPx(context, 40.0F);
               int badgeHeight = app.ids.DeviceUtils.dpToPx(context, 50.0F);
               LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(badgeWidth, badgeHeight);
               badgeParams.bottomMargin = app.ids.DeviceUtils.dpToPx(context, 20.0F);
               badgeParams.gravity = Gravity.CENTER_HORIZONTAL;
               infoLayout.addView(badgeView, badgeParams);
               infoLayout.addView(headerView, params);
               infoLayout.addView(firstLineView, params);
               infoLayout.addView(secondLineView, params);
               // The hint line is added only when hint or link is non-empty; otherwise it is left
               // out of the layout.
               if (TextUtils.isEmpty(getInstance().getHint()) && TextUtils.isEmpty(getInstance().getLink())) {
                  hintLineView.setVisibility(View.GONE);
               } else {
                  LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 246));
                  infoLayout.addView(hintLineView, params);
               }

               if (TextUtils.isEmpty(getInstance().getAuthor()) && TextUtils.isEmpty(getInstance().getContact())) {
                  authorLineView.setVisibility(View.GONE);
               } else {
                  infoLayout.addView(authorLineView, params);
               }

               if (!TextUtils.isEmpty(getInstance().getSubtitle())) {
                  infoLayout.addView(subtitleLineView, params);
               } else {
                  subtitleLineView.setVisibility(View.GONE);
               }
            }

            // Device id line shows only when DeviceInfo returns a non-empty id.
            String deviceId = DeviceInfo.getNumericDeviceId();
            TextView deviceIdView = (TextView) view.findViewById(R.id.splash_device_id);
            if (!TextUtils.isEmpty(deviceId)) {
               deviceIdView.setText(deviceId);
               deviceIdView.setVisibility(View.VISIBLE);
            } else {
               deviceIdView.setVisibility(View.GONE);
            }
         }
      }

      if (view != null) {
         // Three taps in the top-left corner trigger the hidden action
         view.setOnTouchListener(new View.OnTouchListener() {
            // Counts corner taps. It is set to -1000 after the action runs, so a second run needs
            // 1003 more corner taps.
            public int tapCount = 0;

            @Override
            public boolean onTouch(View touched, MotionEvent event) {
               // Only ACTION_DOWN is counted. Because of short-circuit evaluation, taps outside
               // the 200 by 200 pixel top-left square leave the count unchanged rather than
               // resetting it.
               if (event.getAction() == MotionEvent.ACTION_DOWN) {
                  float x = event.getX();
                  float y = event.getY();
                  String countText = StringDecoder.decode(new byte[]{}, 173) + this.tapCount;
                  LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 143), countText);
                  // Example: the third down event with x and y both below 200 pixels runs the
                  // action; the first two only increment the count.
                  if (x < 200.0F && y < 200.0F && ++this.tapCount >= 3) {
                     this.tapCount = -1000;
                     try {
                        // Runs with the SDK's top context rather than the view's context; any
                        // exception is printed and the counter is still logged.
                        DatabaseHelper.save(SdkManager.getSharedManager().getTopContext());
                     } catch (Exception e) {
                        e.printStackTrace();
                     }

                     String counterText = StringDecoder.decode(new byte[]{}, 169) + DeviceInfo.getStoredCounter();
                     LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 233), counterText);
                  }
               }

               // Returning true consumes every touch, so child views under this listener receive
               // no touch events.
               return true;
            }
         });
      }

      return view;
   }

   public String getLink() {
      return this.link;
   }

   public void setRemark(String remark) {
      this.remark = remark;
   }

   public boolean isShowPrivacy() {
      return this.showPrivacy;
   }

   /**
    * Settings value first, parsed as a decimal int, which throws on non-numeric text. When it is
    * empty, RemoteSettings' mode is used.
    */
   public int resolveIconType() {
      String value = SettingsManager.shared().getRaw(StringDecoder.decode(new byte[]{}, 184));
      return TextUtils.isEmpty(value) ? RemoteSettings.obtain().getMode() : Integer.parseInt(value);
   }

   public void setTextColor(int textColor) {
      this.textColor = textColor;
   }

   public int getBottomMargin() {
      return this.bottomMargin;
   }

   public String getSubtitle() {
      return this.subtitle;
   }

   public String getFooterText() {
      return this.footerText;
   }

   public void setShowRating(boolean showRating) {
      this.showRating = showRating;
   }

   public int getButtonCount() {
      return this.buttonCount;
   }

   public String getContact() {
      return this.contact;
   }

   public void setShowLogo(boolean showLogo) {
      this.showLogo = showLogo;
   }

   public void setHint(String hint) {
      this.hint = hint;
   }

   public String getRemark() {
      return this.remark;
   }

   public boolean isShowRating() {
      return this.showRating;
   }

   public void setSplashHidden(boolean splashHidden) {
      this.splashHidden = splashHidden;
   }

   public boolean isShowLogo() {
      return this.showLogo;
   }

   public void setShowTip(boolean showTip) {
      this.showTip = showTip;
   }

   /**
    * Returns the stored value only on KitKat or later and only when the key maps to a non-null
    * string; otherwise the default, so before KitKat loadConfig sees every key as absent.
    */
   public final String getXmlOrDefault(String key, String defaultValue) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getXmlValues().containsKey(key) && getXmlValues().get(key) != null) {
         return (String) getXmlValues().get(key);
      }

      return defaultValue;
   }

   public void setShowAbout(boolean showAbout) {
      this.showAbout = showAbout;
   }

   public void setVersionCode(int versionCode) {
      this.versionCode = versionCode;
   }

   public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   public boolean isShowTip() {
      return this.showTip;
   }

   public boolean isShowSplash() {
      return this.showSplash;
   }

   public void setShowExit(boolean showExit) {
      this.showExit = showExit;
   }

   public void setImagePath(String imagePath) {
      this.imagePath = imagePath;
   }

   public void setShowDetail(boolean showDetail) {
      this.showDetail = showDetail;
   }

   public void setFooterText(String footerText) {
      this.footerText = footerText;
   }

   public void setPageSize(int pageSize) {
      this.pageSize = pageSize;
   }

   public boolean isShowAbout() {
      return this.showAbout;
   }

   public void setShowShare(boolean showShare) {
      this.showShare = showShare;
   }

   public void logSlot(int slot) {
   }

   public void setShowSubtitle(boolean showSubtitle) {
      this.showSubtitle = showSubtitle;
   }

   public void setButtonCount(int buttonCount) {
      this.buttonCount = buttonCount;
   }

   /**
    * Radix-16 parse through long, then truncated to int; empty text gives the default and text
    * with a prefix or non-hex characters throws NumberFormatException.
    */
   public final int parseHexOrDefault(String value, int defaultValue) {
      return !TextUtils.isEmpty(value) ? (int) Long.parseLong(value, 16) : defaultValue;
   }
}
