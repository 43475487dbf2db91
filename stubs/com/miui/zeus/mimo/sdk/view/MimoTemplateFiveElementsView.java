// Stand-in for the Xiaomi ad SDK's "five elements" view: the app's name, developer, version, privacy and permission links.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public interface g {
        void a(View view, String privacyUrl);

        void b(View view, String permissionUrl);
    }

    public String appName;
    public String developer;
    public String version;
    public String privacyUrl;
    public String permissionUrl;
    public int textColor;
    public g listener;

    public MimoTemplateFiveElementsView(Context context) {
        super(context);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(String appName, String developer, String version, String privacyUrl, String permissionUrl,
                  boolean showAll, boolean shadow) {
        this.appName = appName;
        this.developer = developer;
        this.version = version;
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }
}
