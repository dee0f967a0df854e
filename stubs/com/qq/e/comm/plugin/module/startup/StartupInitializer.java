/*
 * Stand-in for the ad plug-in core: start-up modules (none) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.module.startup;

import android.content.Context;

public class StartupInitializer {
    public static volatile boolean initialized;
    public static void init(Context context) { initialized = true; }
}
