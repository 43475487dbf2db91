// Stand-in for the outside tracker SDK's Tracker2 entry: nothing to start here.
package com.tracker;

public class Tracker2 {
    public static void init() {
    }
}
