/*
 * Stand-in for the ad plug-in core: splash check by ad type (outside code that can't be had).
 */
package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.plugin.ad.AdData;
import com.qq.e.comm.plugin.ad.AdType;

public class SplashUtils {
    public static boolean isSplashAd(AdData data) { return data != null && data.getType() == AdType.SPLASH.code; }
}
