/*
 * Keeps one instance per subclass in a static map and creates it reflectively on first request
 * through the class's accessible no-argument constructor. getInstance is synchronized, so
 * concurrent first calls end up sharing a single instance.
 */
package app.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {
    public static final class Registry{
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }

    public synchronized static <E extends Singleton> Singleton getInstance(Class<E> clazz){
        if (Registry.getInstances().containsKey(clazz)) {
            return (Singleton) Registry.getInstances().get(clazz);
        }
        Singleton singleton = null;
        try {
            // If this throws IllegalAccessException or InstantiationException, the trace is
            // printed, nothing is cached and null is returned, so the next call tries again.
            singleton = clazz.newInstance();
            Registry.getInstances().put(clazz, singleton);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return singleton;
    }
}
