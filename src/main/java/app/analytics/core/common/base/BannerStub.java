/*
 * Declares the abstract analytics surface a concrete subclass must implement. It covers
 * application and activity life-cycle hooks, custom events, page timing, level progress, in-game
 * economy calls, user sign-in and sign-off, and common or custom parameters. No method has a body,
 * so every behaviour lives in the subclass. It extends Singleton, the same base that Counter is
 * fetched through by class.
 */
package app.analytics.core.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.singleton.Singleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

// The analytics calls that com.uk.analytics.PluginDispatcher fans out
public abstract class BannerStub extends Singleton {

    public abstract void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void activityOnCreate(Activity activity);

    public abstract void activityOnDestroy(Activity activity);

    public abstract void activityOnPause(Activity activity);

    public abstract void activityOnResume(Activity activity);

    public abstract void applicationAttachBaseContext(Application application, Context base);

    public abstract void applicationOnCreate(Application application);

    /**
     * The two bonus overloads differ in what is granted: a plain cash amount here, or an item with
     * count and unit price below; both carry an int source.
     */
    public abstract void bonus(double cash, int source);

    public abstract void bonus(String item, int number, double price, int source);

    public abstract void buy(String item, int number, double price);

    /**
     * The three event overloads differ only in how parameters arrive: none, one string, or a
     * string-to-string map.
     */
    public abstract void event(Context context, String event);

    public abstract void event(Context context, String event, String parameters);

    public abstract void event(Context context, String event, HashMap<String, String> parameters);

    /**
     * Like the map form of event, with an extra int duration.
     */
    public abstract void eventValue(Context context, String event, HashMap<String, String> parameters, int duration);

    public abstract void failLevel(String level, String cause);

    public abstract void finishLevel(String level, String remark);

    public abstract void init(Context context);

    /**
     * Takes the same arguments as the map form of event; what limits it is left to the subclass.
     */
    public abstract void limitedEvent(Context context, String event, HashMap<String, String> parameters);

    public abstract void onPageEnd(String pageName);

    public abstract void onPageStart(String pageName);

    /**
     * The two pay overloads share an amount of money and an int source; one adds a coin amount,
     * the other an item bought with a count and a virtual-currency price.
     */
    public abstract void pay(double moneyAmount, double coinAmount, int source);

    public abstract void pay(double moneyAmount, String item, int number, double priceInVirtualCurrency, int source);

    public abstract void profileSignIn(String userId);

    /**
     * Second sign-in form, adding a provider string in front of the user id.
     */
    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();

    public abstract void setAccountId(String accountId);

    public abstract void setFirstLaunchEvent(Context context, List<String> eventName);

    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    /**
     * Common parameters arrive as an object-valued map, while custom parameters below arrive as
     * one string.
     */
    public abstract void trackCommonParameter(Map<String, Object> properties);

    public abstract void trackCustomParameter(String customParameters);

    public abstract void use(String item, int number, double price);
}
