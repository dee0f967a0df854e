/*
 * Offers static shortcuts that log at debug level through the shared LogManager, so each call
 * reaches both its custom printer and logcat. All four methods pass priority DEBUG; only
 * debugError forwards a throwable.
 */
package app.util;

import android.util.Log;

import app.log.LogManager;

public final class AppLog {

    /**
     * Each wrapper adds exactly one stack frame before LogManager.println, which the fixed stack
     * index in LogcatPrinter counts on to find the caller.
     */
    public static void debug(String tag, String msg) {
        LogManager.getInstance().println(Log.DEBUG, tag, msg, null);
    }

    public static void debugMessage(String tag, String msg) {
        LogManager.getInstance().println(Log.DEBUG, tag, msg, null);
    }

    public static void debugTagged(String tag, String msg) {
        LogManager.getInstance().println(Log.DEBUG, tag, msg, null);
    }

    public static void debugError(String tag, String msg, Throwable tr) {
        LogManager.getInstance().println(Log.DEBUG, tag, msg, tr);
    }
}
