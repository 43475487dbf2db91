/*
 * Shows one web page in a WebView, with the URL, title, full-screen flag and style taken from the
 * launching Intent, and passes outcomes back to the caller through setResult. onCreate sets up the
 * WebView and its zoom, loads the URL or finishes if there is none, and attaches ViewClient for
 * page load, error and navigation events, ChromeClient for progress, titles, alerts and file
 * picking, DownloadHandler for confirmed downloads, and JsBridge for calls from page script.
 * Main-frame errors set loadState to 1 and the retry button sets it back to 0, which decides
 * whether onPageFinished shows the error layout again. onShowFileChooser stores filePathCallback,
 * and onActivityResult delivers a value to it and then clears it.
 */
package com.mellara;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tz.wdkdz.mig.R;

import app.device.info.LogUtils;
import app.sdk.core.common.download.CacheItem;
import sdk.core.support.model.task.DownloadRequest;
import sdk.common.text.codec.strings.StringDecoder;
import sdk.common.text.codec.strings.StringDecoder2;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity {
    /**
     * Pending WebView file-chooser callback. It is cleared only after a value has been delivered
     * in onActivityResult, and a newer chooser request overwrites it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Last page-load percentage (0–100) reported by ChromeClient.onProgressChanged.
     */
    public int progress;
    /**
     * May be null if the layout lacks the view, so every use checks for null first.
     */
    public View loadingView = null;
    public RelativeLayout errorLayout;
    public TextView retryView;
    public WebView webView;
    /**
     * 0 while loading normally; 1 after a main-frame load error. Read in onPageFinished to keep
     * the error layout visible.
     */
    public int loadState = 0;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.activity_webview);

        loadingView = findViewById(R.id.webview_loading);
        errorLayout = findViewById(R.id.webview_error);
        retryView = findViewById(R.id.webview_retry);
        // Hidden at start; only the error callbacks make it visible.
        errorLayout.setVisibility(View.GONE);

        TextView textView = findViewById(R.id.webview_freeget);
        String lan = getResources().getConfiguration().locale.getLanguage();
        // Changes the label text unless the device language equals a code supplied by
        // StringDecoder. The null check covers layouts without this view.
        if (textView != null && !lan.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 179))) {
            textView.setText(StringDecoder2.decode(new byte[]{}, 163));
        }

        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http sub-resources on https pages. The API 21 guard is needed because the
            // setting does not exist on older versions.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setDomStorageEnabled(true);
        if (currentVersion >= Build.VERSION_CODES.O) {
            // Safe Browsing can only be set from API 26.
            settings.setSafeBrowsingEnabled(true);
        }

        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // File URLs may be loaded, but script in them cannot read other file URLs or reach other
        // origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With the wide viewport, the page is zoomed out to fit the screen width.
        settings.setLoadWithOverviewMode(true);


        settings.setDisplayZoomControls(false);


        final Intent intent = getIntent();
        // Every extra key comes from StringDecoder. A missing extra gives null.
        final String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 220));
        String isFullScreen = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 112));
        String style = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 46));

        // set WebView zoom for different forms
        if (!TextUtils.isEmpty(style) && (style.equals(StringDecoder2.decode(new byte[]{}, 48)) || style.equals(StringDecoder.decode(new byte[]{}, 204)))) {
            // Built-in zoom is on only when style equals one of two specific values. An empty or
            // other style turns it off.
            settings.setBuiltInZoomControls(true);
        } else {
            settings.setBuiltInZoomControls(false);
        }

        int orientation = getResources().getConfiguration().orientation;
        // Landscape does nothing. Only portrait with a third style value scales the text.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(style) && style.equals(StringDecoder2.decode(new byte[]{}, 160))) {
                DisplayMetrics disp = getResources().getDisplayMetrics();
                float px = disp.widthPixels;
                // Treats 860 px as the reference width. For 1080 px: 1080/860f ≈ 1.2558, rounded
                // half-up to 1.26, giving text zoom (int)(250 × 1.26) = 315 percent. For 720 px:
                // 0.8372 → 0.84 → 210 percent.
                BigDecimal bigDecimal = new BigDecimal(px / 860f);
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                //这里得到缩放后
                double scaleDouble = bigDecimal.doubleValue();
                settings.setTextZoom((int) (100f * 2.5 * scaleDouble));
            }
        }

        // Without a URL, a toast in one of two languages is shown and the activity finishes.
        // finish() does not return, so the rest of onCreate still runs.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, lan.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 2)) ? StringDecoder2.decode(new byte[]{}, 24) : StringDecoder.decode(new byte[]{}, 80), Toast.LENGTH_SHORT).show();
            finish();
        }
        // The URL is concatenated as-is, so a missing one is logged as "null".
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 125) + url);
        // Retry fades the button in and hides the error layout. If the URL is non-empty, it also
        // shows the loading view and resets loadState to 0 before reloading, so onPageFinished
        // shows the error layout again only if a new error sets it back to 1.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1).setDuration(300).start();
                if (WebViewActivity2.getWebView(WebViewActivity2.this) != null) {
                    WebViewActivity2.getErrorLayout(WebViewActivity2.this).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        WebViewActivity2.setLoadState(WebViewActivity2.this, 0);
                        WebViewActivity2.getWebView(WebViewActivity2.this).loadUrl(url);
                    }
                }
            }
        });
        webView.setWebViewClient(new ViewClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        // Page script reaches JsBridge under a name from StringDecoder2. WebView calls its methods
        // on a background thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 181));
        // Uses the same extra key as onReceivedTitle, so a supplied title takes priority over page
        // titles.
        String title = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 7));
        if (title != null) {
            TextView text = findViewById(R.id.webview_title);
            text.setText(title);
        }

        // Any non-null value counts, even an empty string. The close button is removed and the
        // WebView fills the space below the title bar with no margins.
        if (isFullScreen != null) {
            ImageButton btn = findViewById(R.id.webview_close);
            if (btn != null) {
                ViewGroup viewGroup = (ViewGroup) btn.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(btn);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.webview_title_bar);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 8) + requestCode + StringDecoder.decode(new byte[]{}, 251));
        // With OK and request 36865 and a pending callback, the picked Uri is delivered. OK with
        // any other combination returns without clearing. On cancel, null is delivered if a
        // callback is pending. Other result codes return at once. Only the delivering paths reach
        // the final clear.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 36865 && filePathCallback != null) {
                Uri result = intent == null ? null : intent.getData();
                // A missing Intent gives a one-element array holding null, not a null array.
                filePathCallback.onReceiveValue(new Uri[] { result });
            } else {
                return;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(null);
        } else {
            return;
        }
        filePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        // Always closes the activity and never steps back through WebView history.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it goes straight to onBackPressed and never reaches
        // the WebView.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onCloseButtonClick(View view) {
        // Behaves exactly like back: finishes with whatever result has been set so far.
        onBackPressed();
    }

    public void onFreegetButtonClick(View view) {
        // Result code 2 with no data. giveReward also uses code 2 but attaches content.
        setResult(2);
        finish();
    }

    /**
     * Request code 36865 must match the check in onActivityResult, or the picked file is never
     * delivered.
     */
    public final void startFileChooser() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 64));
        intent.addCategory(StringDecoder.decode(new byte[]{}, 108));
        intent.setType(StringDecoder2.decode(new byte[]{}, 50));
        // Intent.createChooser wraps the Intent so the system shows a picker among the apps that
        // can handle it.
        startActivityForResult(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, 120)), 36865);
    }

    /**
     * giveReward and jumpTo only record a result and leave the activity open. The last result set
     * before finish is the one the caller receives.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(String content) {
            final Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 86), content);
            // Code 2 with the page-supplied content in an extra.
            WebViewActivity2.this.setResult(2, intent);
        }

        @JavascriptInterface
        public void jumpTo(String url) {
            final Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 202), url);
            // Code 3 carries the page-supplied URL.
            WebViewActivity2.this.setResult(3, intent);
        }


        @JavascriptInterface
        public void goback() {
            WebViewActivity2.this.onBackPressed();
        }

    }


    /**
     * Allows at most one confirmation dialog at a time.
     */
    public class DownloadHandler implements DownloadListener {
        public String downloadUrl;
        /**
         * Non-null while a dialog is showing. Each of the three dialog outcomes resets it to null,
         * so the next download can open a new dialog.
         */
        public Dialog dialog;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // The user agent, content disposition, MIME type and length are ignored. Only the URL
            // is used.
            confirmDownload(url);
        }

        public final void confirmDownload(String url) {
            String confirmText = StringDecoder2.decode(new byte[]{}, 82);
            String contentText = StringDecoder2.decode(new byte[]{}, 26);
            String okBtn = StringDecoder.decode(new byte[]{}, 165);
            String cancelBtn = StringDecoder.decode(new byte[]{}, 215);
            // Stored before the dialog check. A second download while the dialog is open replaces
            // the URL, and OK starts the latest one.
            downloadUrl = url;
            if (dialog == null) {
                String lan = getResources().getConfiguration().locale.getLanguage();
                // Default texts are swapped for another language's set when the device language
                // matches.
                if (lan.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 57))) {
                    confirmText = StringDecoder.decode(new byte[]{}, 225);
                    contentText = StringDecoder2.decode(new byte[]{}, 18);
                    okBtn = StringDecoder2.decode(new byte[]{}, 154);
                    cancelBtn = StringDecoder2.decode(new byte[]{}, 3);
                }

                dialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(confirmText).setMessage(contentText).setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startDownload(downloadUrl);
                        dialog = null;
                    }
                }).setNegativeButton(cancelBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialog = null;
                    }
                }).show();
                // Touching outside does not dismiss the dialog, but the back key still cancels it
                // through onCancel.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        private void startDownload(String url) {
            enqueueDownload(url);
        }

        public final void enqueueDownload(final String url) {
            final DownloadRequest request = new DownloadRequest();
            // The 0/1 flags become booleans at the DownloadTask builder. Here Wi-Fi-only and
            // resume are both off, with one retry and priority 0.
            request.wifiOnly = 0;
            request.resumable = 0;
            request.maxRetries = 1;
            request.title = WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage()
                    .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 206))
                    ? StringDecoder2.decode(new byte[]{}, 86)
                    : StringDecoder.decode(new byte[]{}, 138);

            request.url = url;
            request.priority = 0;
            CacheItem downloadTaskManager = CacheItem.getInstance(WebViewActivity2.this);
            CacheItem.DownloadTask downloadTask = new CacheItem.DownloadTask(request.url);
            downloadTask.setWifiOnly(request.wifiOnly == 1).setResumable(request.resumable == 1).setMaxRetries(request.maxRetries).setPriority(request.priority);
            // Adds the current time in milliseconds to the prefix so that repeated downloads get
            // distinct names.
            downloadTask.setName(StringDecoder2.decode(new byte[]{}, 123) + System.currentTimeMillis());
            downloadTask.setTitle(request.title);
            // The singleton CacheItem manager for this context runs the task.
            downloadTaskManager.startTask(downloadTask);
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(StringDecoder.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 153) + newProgress);
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 131) + title);
            Intent intent = getIntent();
            final String sTitle = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 7));
            TextView textView = findViewById(R.id.webview_title);
            // The page title is shown only when the Intent supplied no title, or an empty one.
            if (sTitle == null || sTitle.length() == 0) {
                textView.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
            Log.d(StringDecoder2.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 85) + message);
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(webView.getContext());
            String lan = getResources().getConfiguration().locale.getLanguage();
            String title = lan.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 187)) ? StringDecoder2.decode(new byte[]{}, 41) : StringDecoder2.decode(new byte[]{}, 10);
            String btn = lan.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 187)) ? StringDecoder.decode(new byte[]{}, 174) : StringDecoder2.decode(new byte[]{}, 245);
            // The button has no listener, so pressing it only dismisses the dialog.
            localBuilder.setTitle(title).setMessage(message).setPositiveButton(btn, null);
            // Returns true for every key, so the back key cannot close the dialog. With
            // setCancelable(false), only the button dismisses it.
            localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int id, KeyEvent keyEvent) {
                    Log.v(StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 117) + id + StringDecoder.decode(new byte[]{}, 17) + keyEvent);
                    return true;
                }
            });
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            // Confirmed right away, so the page's alert() returns without waiting for the dialog
            // to close.
            jsResult.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 174));
            // FileChooserParams are ignored, and any pending callback is overwritten. Returning
            // true commits the activity to delivering a value later through onActivityResult.
            filePathCallback = callback;
            startFileChooser();
            return true;
        }

    }


    public class ViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            Log.d(StringDecoder2.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 187));
            // Each page start hides the error layout, including the start triggered by an error
            // handler's replacement load.
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            Log.d(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 169));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Needed because the replacement load after an error fires onPageStarted, which hides
            // the error layout. While loadState is 1 it is shown again here.
            if (getLoadState(WebViewActivity2.this) == 1 && getErrorLayout(WebViewActivity2.this) != null) {
                getErrorLayout(WebViewActivity2.this).setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 215) + error);
            if (!request.isForMainFrame()) {
                return;
            }
            setLoadState(WebViewActivity2.this, 1);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                // Replaces the failed page with two loads whose URLs come from StringDecoder.
                // These loads start onPageStarted/onPageFinished again.
                view.loadUrl(StringDecoder.decode(new byte[]{}, 229));
                getWebView(WebViewActivity2.this).loadUrl(StringDecoder.decode(new byte[]{}, 11) + StringDecoder.decode(new byte[]{}, 139));
            }
            if (getErrorLayout(WebViewActivity2.this) != null) {
                getErrorLayout(WebViewActivity2.this).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(StringDecoder2.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 250) + description);
            setLoadState(WebViewActivity2.this, 1);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 161));
                getWebView(WebViewActivity2.this).loadUrl(StringDecoder.decode(new byte[]{}, 120) + StringDecoder2.decode(new byte[]{}, 226));
            }
            if (getErrorLayout(WebViewActivity2.this) != null) {
                getErrorLayout(WebViewActivity2.this).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            Log.d(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 48));
            // Every navigation hides the error layout first. Unlike onPageStarted, this has no
            // null check on the layout.
            getErrorLayout(WebViewActivity2.this).setVisibility(View.GONE);
            // URLs starting with either prefix return false, so the WebView loads them itself.
            if ((url.startsWith(StringDecoder2.decode(new byte[]{}, 116))) || (url.startsWith(StringDecoder2.decode(new byte[]{}, 131)))) {
                return false;
            }
            try {
                // hand other schemes to an external app
                Uri uri = Uri.parse(url);
                // The action comes from StringDecoder2. If no app handles the Intent, the
                // exception is dropped and false lets the WebView try the URL itself.
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 197),
                        uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Static accessors let the inner classes and listeners read and write the activity's fields
     * through an explicit instance.
     */
    public static WebView getWebView(WebViewActivity2 webViewActivity2) {
        return webViewActivity2.webView;
    }

    /**
     * Returns the value just stored, as setProgress and setFilePathCallback also do.
     */
    public static int setLoadState(WebViewActivity2 webViewActivity2, int loadState) {
        webViewActivity2.loadState = loadState;
        return webViewActivity2.loadState;
    }

    public static void openFileChooserFor(WebViewActivity2 webViewActivity2) {
        // Opens the same chooser with request 36865 that onActivityResult checks for.
        webViewActivity2.startFileChooser();
    }

    public static ValueCallback setFilePathCallback(WebViewActivity2 webViewActivity2, ValueCallback callback) {
        webViewActivity2.filePathCallback = callback;
        return webViewActivity2.filePathCallback;
    }

    public static RelativeLayout getErrorLayout(WebViewActivity2 webViewActivity2) {
        return webViewActivity2.errorLayout;
    }

    public static int getLoadState(WebViewActivity2 webViewActivity2) {
        return webViewActivity2.loadState;
    }

    public static int setProgress(WebViewActivity2 webViewActivity2, int progress) {
        webViewActivity2.progress = progress;
        return webViewActivity2.progress;
    }
}
