/*
 * Read-only view of a loaded native ad's display and app fields, handed to NativeAdLoadListener on
 * success.
 */
package com.miui.zeus.mimo.sdk;

import java.util.List;

/**
 * The data of a loaded native ad.
 */
public interface NativeAdData {
    String getAdMark();

    int getAdStyle();

    int getAdType();

    String getAppDeveloper();

    String getAppName();

    String getAppPermission();

    String getAppPrivacy();

    String getAppVersion();

    String getButtonText();

    String getDesc();

    String getIconUrl();

    /**
     * Image addresses for the ad; several images can be present.
     */
    List<String> getImageList();

    String getTitle();

    String getVideoUrl();
}
