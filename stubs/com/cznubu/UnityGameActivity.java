// Stand-in for the Unity game's activity: a plain screen in place of the game.
package com.cznubu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sdk.ads.ReportConfig;
import app.sdk.ads.SdkBootstrap;

public class UnityGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Game");
        screen.addView(title);
        setContentView(screen);
        SdkBootstrap.initWithConfig(getApplicationContext(), new ReportConfig.Builder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkBootstrap.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkBootstrap.dispatchNewIntent(this, intent);
    }
}
