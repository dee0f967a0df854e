// Stands in for the ad SDK's ad event kinds (com.miui.zeus.mimo.sdk.utils.analytics.AdEvent); value() is the name.
package com.miui.zeus.mimo.sdk.utils.analytics;

public enum AdEvent {
    VIEW, CLICK, CLOSE, SKIP, VIDEO_START, VIDEO_PAUSE, VIDEO_FINISH, APP_START_DOWNLOAD, APP_DOWNLOAD_SUCCESS,
    APP_DOWNLOAD_FAIL, APP_DOWNLOAD_CANCEL, APP_INSTALL_START, APP_INSTALL_SUCCESS, APP_INSTALL_FAIL,
    APP_LAUNCH_START_PACKAGENAME, APP_LAUNCH_SUCCESS_PACKAGENAME, APP_LAUNCH_FAIL_PACKAGENAME,
    APP_LAUNCH_SUCCESS_DEEPLINK, APP_LAUNCH_FAIL_DEEPLINK, APP_H5_LAUNCH_START;

    public String value() {
        return name();
    }
}
