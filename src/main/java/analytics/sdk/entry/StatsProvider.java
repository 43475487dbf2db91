/*
 * Lists the operations each statistics backend provides: init, events with no value, a string
 * value or a parameter map, pay records, and forwarding of Activity lifecycle and result
 * callbacks. Subclasses implement every abstract member. trackEvent is the only optional one.
 */
package analytics.sdk.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

abstract public class StatsProvider {

    abstract public boolean init(Context context);

    abstract public void event(Context context, String eventName);

    abstract public void event(Context context, String eventName,
                               String eventValue);

    abstract public void event(Context context, String eventName,
                               HashMap<String, String> params);

    /**
     * Does nothing by default, so backends without this tracking can leave it alone.
     */
    public void trackEvent(Context context, String eventName,
                           HashMap<String, String> params) {}
    
    /**
     * Two pay overloads: the shorter takes totals and a scene, the longer adds pay name, type and
     * value.
     */
    abstract public void pay(double total, double prepay, int scene);

    abstract public void pay(double total, String payName,
                             int payType, double payVal, int scene);

    abstract public void onCreate(Activity activity);

    abstract public void onResume(Activity activity);

    abstract public void onPause(Activity activity);

    abstract public void onDestroy(Activity activity);

    abstract public void onActivityResult(Activity activity, int type,
                                          int res, Intent data);
}
