/*
 * Stand-in for the ad plug-in core: the rule block of an ad (outside code that can't be had).
 */
package com.qq.e.comm.plugin.model;

public class AdRule {
    public int maxVersion, minVersion;
    public String packageName;
    public boolean hybrid;

    public int getMaxVersion() { return maxVersion; }
    public int getMinVersion() { return minVersion; }
    public String getPackageName() { return packageName; }
    public boolean isHybrid() { return hybrid; }
}
