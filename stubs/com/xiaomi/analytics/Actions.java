// Stand-in for the Xiaomi analytics action factory.
package com.xiaomi.analytics;

public class Actions {
    public static Action newCustomAction() {
        return new Action();
    }

    public static AdAction newAdAction(String event) {
        return new AdAction(event);
    }

    public static AdAction newAdAction(String category, String event) {
        AdAction action = new AdAction(event);
        action.category = category;
        return action;
    }
}
