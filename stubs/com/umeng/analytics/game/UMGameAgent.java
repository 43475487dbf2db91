// Stand-in for UMeng game analytics' UMGameAgent: logs each payment it is given.
package com.umeng.analytics.game;

import android.util.Log;

public class UMGameAgent {
    public static void pay(double cash, double coin, int source) {
        Log.i("UMGameAgent", "pay " + cash + " " + coin + " " + source);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        Log.i("UMGameAgent", "pay " + cash + " " + item + " " + amount + " " + price + " " + source);
    }
}
