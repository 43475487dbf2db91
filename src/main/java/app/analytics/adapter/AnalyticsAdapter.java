/*
 * Defines the contract each analytics backend implements: setup, custom events (plain, labelled,
 * with a property map or with an integer value), in-game currency flows, level progress, account
 * sign-in and sign-off, and Application and Activity lifecycle hooks. Everything is abstract
 * except a handful of hooks with empty bodies, so a subclass overrides those only when its backend
 * supports them, and calls to the rest do nothing.
 */
package app.analytics.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsAdapter {


    public abstract boolean init(Context context);

    public abstract void event(Context context, String eventName);

    public abstract void event(Context context, String eventName, String label);

    public abstract void event(Context context, String eventName, HashMap<String, String> properties);

    /**
     * Differs from the property-map event only by also carrying an integer amount.
     */
    public abstract void eventValue(Context context, String eventName, HashMap<String, String> properties, int value);

    public abstract void pay(double amount, double virtualCoin, int payment);

    public abstract void pay(double cash, String itemId, int num, double price, int payment);

    public abstract void use(String item, int num, double virtualCoin);

    public abstract void bonus(String bonusId, int count, double virtualCoin, int trigger);

    public abstract void bonus(double virtualCoin, int trigger);

    public abstract void buy(String item, int num, double virtualCoin);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String finishLevel);

    public abstract void failLevel(String level, String failLevel);

    public abstract void profileSignIn(String channel);

    public abstract void profileSignIn(String provider, String source);

    public abstract void profileSignOff();

    public abstract void applicationAttachBaseContext(Application app);

    public abstract void applicationOnCreate(Application app);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void setDebugMode(boolean enableLog);

    public abstract void setOpenGLContext(GL10 gl10);

    public abstract void setPlayerLevel(int level);

    /**
     * Optional: the default body does nothing, so backends without account ids need not override
     * it.
     */
    public void setAccountId(String uid){}

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void setFirstLaunchEvent(Context context, List<String> eventNames) {
    }

    /**
     * Both page hooks default to empty bodies, so page tracking records nothing unless a subclass
     * overrides them.
     */
    public void onPageStart(String pageName){

    }

    public void onPageEnd(String pageName){

    }

    public void trackCustomParameter(String key) {
    }

    /**
     * Like the other non-abstract hooks, ignores its argument unless a subclass overrides it.
     */
    public void trackCommonParameter(Map<String, Object> commonParameter) {
    }

}
