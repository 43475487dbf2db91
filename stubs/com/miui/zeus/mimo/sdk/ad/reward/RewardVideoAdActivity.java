// Stand-in for the Xiaomi ad SDK's reward video screen: a plain activity.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivity extends Activity {
}
