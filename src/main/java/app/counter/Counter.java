/*
 * Fetched through Singleton.getInstance by class and cast; carries one public lastActiveTime
 * value.
 */
package app.counter;

import app.singleton.Singleton;

public class Counter extends Singleton {
    public long lastActiveTime;

    public static Counter getInstance() {
        return (Counter) Singleton.getInstance(Counter.class);
    }
}
