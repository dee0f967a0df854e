/*
 * Stand-in for the ad plug-in core: a feature gate (its default) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.feature;

public class FeatureGate {
    public static boolean isEnabled(boolean def) { return def; }
    public static int getState() { return 0; }
}
