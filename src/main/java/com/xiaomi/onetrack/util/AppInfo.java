/*
 * One shared object holding the app id and the config extras, plus the two server-address getters.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * The app id the SDK was configured with, the extras of the global config, and the server addresses. The SDK's
 * server addresses are not part of this tree: no URL is known, so every request takes its own error path.
 */
public class AppInfo {
    /**
     * Made when the class loads, so getInstance never returns null.
     */
    private static final AppInfo INSTANCE = new AppInfo();

    /**
     * volatile, so an id set on one thread is seen by readers on others. It stays null until
     * setAppId runs.
     */
    private volatile String appId;
    private volatile JSONObject extras;

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public String getConfigUrl() {
        // Always null here, so callers must handle a null address.
        return null;
    }

    public String getUploadUrl() {
        return null;
    }
}
