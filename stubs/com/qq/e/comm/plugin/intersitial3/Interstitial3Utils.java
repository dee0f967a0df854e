/*
 * Stand-in for the ad plug-in core: interstitial-3 switch (off) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.intersitial3;

public class Interstitial3Utils {
    public static boolean isEnabled(String posId) { return false; }
}
