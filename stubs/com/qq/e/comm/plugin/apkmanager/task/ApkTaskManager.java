/*
 * Stand-in for the ad plug-in core: download tasks (none) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.apkmanager.task;

import android.content.Context;

public class ApkTaskManager {
    public static final ApkTaskManager INSTANCE = new ApkTaskManager();
    public static ApkTaskManager getInstance() { return INSTANCE; }
    public int getTaskStatus(Context context, String pkg) { return 0; }
}
