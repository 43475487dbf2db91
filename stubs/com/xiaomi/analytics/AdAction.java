// Stand-in for the Xiaomi analytics ad action: an action with its ad monitor URLs.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    public final String event;
    public String category;
    public final List<String> monitorUrls = new ArrayList<>();

    public AdAction(String event) {
        this.event = event;
    }

    public AdAction addAdMonitor(List<String> urls) {
        monitorUrls.addAll(urls);
        return this;
    }

    @Override
    public String toString() {
        return category + " " + event + " " + params + " " + monitorUrls;
    }
}
