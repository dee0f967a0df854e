// Stands in for the analytics SDK action factory (com.xiaomi.analytics.Actions).
package com.xiaomi.analytics;

public class Actions {
    public static Action newCustomAction() {
        return new Action();
    }
}
