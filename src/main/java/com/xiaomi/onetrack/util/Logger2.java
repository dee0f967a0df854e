/*
 * Wraps android.util.Log so that debug, log and info print only while debugEnabled is true, while
 * warn and error always print. The two-argument overloads forward with a null Throwable, and both
 * log overloads go through the three-argument debug, so they share its gate.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * The SDK's logger; LogUtil, Logger and OnetrackLogger are the same logger under other names.
 */
public class Logger2 {
    /**
     * This is the only flag the methods here read.
     */
    public static boolean debugEnabled = false;
    public static boolean isDebug = false;
    public static boolean debugMode = false;
    public static boolean enabled = false;

    /**
     * For example, tag("Db") returns "OneTrack-Db".
     */
    public static String tag(String name) {
        return "OneTrack-" + name;
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(tag, msg, t);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * Unlike debug and info, this prints regardless of debugEnabled.
     */
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
