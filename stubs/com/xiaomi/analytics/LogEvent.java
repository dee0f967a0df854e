// Stands in for the analytics SDK log event (com.xiaomi.analytics.LogEvent): the id types.
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT, TYPE_GUID
    }
}
