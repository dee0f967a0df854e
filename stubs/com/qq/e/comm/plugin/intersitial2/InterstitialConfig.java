/*
 * Stand-in for the ad plug-in core: interstitial switch (off) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.intersitial2;

public class InterstitialConfig {
    public static boolean isEnabled(String posId) { return false; }
}
