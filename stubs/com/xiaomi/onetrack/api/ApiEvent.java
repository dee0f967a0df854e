/*
 * Stand-in for the analytics SDK's API event bean (outside code, not in this tree).
 */
package com.xiaomi.onetrack.api;

/**
 * Holds one event's name, app id, channel, account name and id, and time, fixed at construction.
 */
public class ApiEvent {
    private String eventName;
    private String appId;
    private String channel;
    private String accountName;
    private String accountId;
    private long eventTime;

    public ApiEvent(String eventName, String appId, String channel, String accountName, String accountId, long eventTime) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.accountName = accountName;
        this.accountId = accountId;
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountId() {
        return accountId;
    }

    public long getEventTime() {
        return eventTime;
    }
}
