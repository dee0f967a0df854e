/*
 * Stand-in for the ad plug-in core: the ad types; codes are this stand-in's own (outside code that can't be had).
 */
package com.qq.e.comm.plugin.ad;

public enum AdType {
    SPLASH, UNIFIED_BANNER, Banner2, NATIVEEXPRESSAD, NATIVEUNIFIEDAD, EXPRESS2, UNIFIED_INTERSTITIAL,
    UNIFIED_INTERSTITIAL_FULLSCREEN, INTERSTITIAL3, INTERSTITIAL3_FULL, REWARDVIDEOAD, REWARDVIDEOAD2;

    public final int code = ordinal() + 1;

    public int getValue() { return code; }
    public int getCode() { return code; }
}
