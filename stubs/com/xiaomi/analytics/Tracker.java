// Stands in for the analytics SDK tracker (com.xiaomi.analytics.Tracker): records what it is given.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    public final String name;
    public final List<Action> tracked = new ArrayList<>();

    Tracker(String name) {
        this.name = name;
    }

    public synchronized void track(String configKey, Action action, LogEvent.IdType idType) {
        tracked.add(action);
    }

    public synchronized void track(String configKey, Action action) {
        tracked.add(action);
    }
}
