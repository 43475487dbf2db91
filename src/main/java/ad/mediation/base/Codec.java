package ad.mediation.base;

import java.util.HashMap;
import java.util.Map;

// Counts the loads the plug-in host has started, per ad type.
public final class Codec {
    private static final Codec instance = new Codec();

    public final Map<String, Integer> loads = new HashMap<>();

    public static Codec getInstance() {
        return instance;
    }

    public synchronized void record(String adType) {
        Integer count = loads.get(adType);
        loads.put(adType, count == null ? 1 : count + 1);
    }
}
