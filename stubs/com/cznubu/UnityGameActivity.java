// Stand-in for the Unity game's activity: a plain screen in place of the game, whose buttons make the game's calls.
package com.cznubu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovia.platform.SocialManager;
import com.game.GameBridge;
import com.ralmevio.AgreementDialogActivity;

import org.json.JSONException;
import org.json.JSONObject;

import ad.res.text.codec.decoder.StringDecoder;
import ad.sdk.mediation.base.FeedAdCache;
import app.sdk.ads.ReportConfig;
import app.sdk.ads.SdkBootstrap;
import sdk.agreement.CacheItem;

public class UnityGameActivity extends Activity {

    static {
        System.loadLibrary("game");
    }

    private LinearLayout screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Game");
        screen.addView(title);
        addButton("Start", () -> {
            GameBridge.initCallbacks();
            GameBridge.initSdk();
        });
        addButton("Pay", () -> {
            GameBridge.setChannel(13);
            GameBridge.chargeOrder("order-1", "gems", 600, "Gems", "60 gems", "", 10, 60, "");
        });
        addButton("Ad", () -> {
            // A banner config as the game passes it: the host keeps it by its id and finds it by the key it reads.
            try {
                String config = new JSONObject().put("id", "1").put("adType", "banner").put("placement", "banner")
                        .put(StringDecoder.decode(new byte[]{}, 20), "1").toString();
                FeedAdCache.instance().addConfig(config);
                FeedAdCache.instance().openAd(config);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        addButton("Rate", GameBridge::rateApp);
        addButton("More games", () -> {
            if (GameBridge.isMoreGame2()) {
                GameBridge.openMoreGame2();
            }
        });
        addButton("Center", GameBridge::openCenter);
        addButton("Sign in", () -> SocialManager.getInstance().login(1));
        addButton("Sign out", () -> SocialManager.getInstance().logout(1));
        addButton("Exit", () -> {
            if (GameBridge.isExitGame2()) {
                GameBridge.openExitGame2();
            } else {
                GameBridge.onExit();
            }
        });
        TextView facts = new TextView(this);
        facts.setText("Pay type " + GameBridge.getDefaultPayType2() + ", market " + GameBridge.getMarketType2()
                + ", version " + GameBridge.getAppVersionCode());
        screen.addView(facts);
        setContentView(screen);
        if (!CacheItem.get(this).isSaved()) {
            CacheItem.get(this).enabled = new CacheItem.Listener() {
                @Override
                public void stop() {
                }

                @Override
                public void close() {
                    finish();
                }
            };
            startActivity(new Intent(this, AgreementDialogActivity.class));
        }
    }

    // The SDK is set going once the screen has resumed: SdkBootstrap then replays this activity's create and resume.
    @Override
    protected void onResume() {
        super.onResume();
        SdkBootstrap.initWithConfig(getApplicationContext(), new ReportConfig.Builder().build());
    }

    private void addButton(String label, Runnable call) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(view -> call.run());
        screen.addView(button);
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
