/*
 * Stand-in for the ad plug-in core: the download manager (nothing downloading) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.apkmanager;

public class ApkManager {
    public static final ApkManager INSTANCE = new ApkManager();
    public volatile boolean started;
    public static ApkManager getInstance() { return INSTANCE; }
    public int getApkStatus(String pkg) { return 0; }
    public void init() { started = true; }
}
