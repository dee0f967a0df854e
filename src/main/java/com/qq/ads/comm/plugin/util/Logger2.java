/*
 * A thin static facade that routes each call to LogUtil.write with an android.util.Log priority
 * (INFO, DEBUG or ERROR), a tag and a message; the varargs overloads build the message with
 * LogUtil.format and pass LogUtil.trailing(args) as the fourth argument.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Log;

public class Logger2 {
    /**
     * This evaluates to "Logger2", the fixed tag used by log and single-argument debug.
     */
    public static final String TAG = Logger2.class.getSimpleName();

    public static void log(String msg, Object... args) { LogUtil.write(Log.INFO, TAG, LogUtil.format(msg, args), LogUtil.trailing(args)); }
    /**
     * The message is passed unformatted, with null as the fourth argument.
     */
    public static void debug(String msg) { LogUtil.write(Log.DEBUG, TAG, msg, null); }
    public static void debug(String tag, String msg, Object... args) { LogUtil.write(Log.DEBUG, tag, LogUtil.format(msg, args), LogUtil.trailing(args)); }
    public static void logTagged(String tag, String msg, Object... args) { LogUtil.write(Log.INFO, tag, LogUtil.format(msg, args), LogUtil.trailing(args)); }
    public static void logError(String tag, String msg, Throwable t) { LogUtil.write(Log.ERROR, tag, msg, t); }
}
