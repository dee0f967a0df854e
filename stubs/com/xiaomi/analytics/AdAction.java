// Stands in for the analytics SDK ad event (com.xiaomi.analytics.AdAction): an Action with its slot, event name and
// the monitor URLs to ping.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    public final String slotId;
    public final String event;
    public final List<String> adMonitors = new ArrayList<>();

    AdAction(String slotId, String event) {
        this.slotId = slotId;
        this.event = event;
    }

    public AdAction addAdMonitor(List<String> urls) {
        adMonitors.addAll(urls);
        return this;
    }
}
