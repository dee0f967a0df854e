/*
 * Stand-in for the ad plug-in core: loader set-up (nothing to load) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.loader;

public class LoaderSetup {
    public static volatile boolean initialized;
    public static void init() { initialized = true; }
}
