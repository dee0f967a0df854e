/*
 * Logging facade over android.util.Log. Every overload ends in write, which picks a level and a
 * tag, adds a stack trace when there is a throwable, and swallows any failure. Methods with
 * varargs first build the text with format. trailing then takes the last argument as the throwable
 * when it is one. Methods without a tag use the class's simple name as the tag.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Log;

public class LogUtil {
    public static final String TAG = LogUtil.class.getSimpleName();

    public static String format(String msg, Object... args) {
        // With no arguments the message is returned as it is, so a literal "%" in a plain message
        // is never read as a format specifier.
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Throwable t) {
            StringBuilder sb = new StringBuilder(msg);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    public static Throwable trailing(Object... args) {
        // The throwable also stays in the format arguments. d("failed", ex) therefore formats to
        // "failed", because String.format ignores the extra argument, and then gets ex's stack
        // trace appended.
        return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }

    public static void write(int level, String tag, String msg, Throwable t) {
        try {
            // String.valueOf turns a null message into the text "null", not an exception.
            String text = String.valueOf(msg);
            if (t != null) {
                text = text + '\n' + Log.getStackTraceString(t);
            }
            // A null tag falls back to TAG, so overloads that take a tag still log when it is
            // missing.
            Log.println(level, tag == null ? TAG : tag, text);
        } catch (Throwable ignored) {
        }
    }

    public static void d(String msg, Object... args) { write(Log.DEBUG, TAG, format(msg, args), trailing(args)); }
    public static void d(String tag, String msg, Object... args) { write(Log.DEBUG, tag, format(msg, args), trailing(args)); }
    public static void e(String msg, Throwable t) { write(Log.ERROR, TAG, msg, t); }
    public static void e(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void debug(String msg) { write(Log.DEBUG, TAG, msg, null); }
    public static void debug(String msg, Object... args) { write(Log.DEBUG, TAG, format(msg, args), trailing(args)); }
    public static void debug(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void debug(String tag, String msg, Object... args) { write(Log.DEBUG, tag, format(msg, args), trailing(args)); }
    public static void debug(String tag, String msg, Throwable t) { write(Log.DEBUG, tag, msg, t); }
    public static void debugWithTag(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void error(String msg, Throwable t) { write(Log.ERROR, TAG, msg, t); }
    public static void error(String tag, String msg) { write(Log.ERROR, tag, msg, null); }
    public static void log(String msg) { write(Log.INFO, TAG, msg, null); }
    public static void log(String msg, Throwable t) { write(Log.INFO, TAG, msg, t); }
    /**
     * Java tries fixed-arity overloads before varargs ones. log("a", "b") therefore goes to
     * log(String tag, String msg) and writes "b" under tag "a". log("m", ex) goes to log(String,
     * Throwable). The same holds for debug("a", "b").
     */
    public static void log(String msg, Object... args) { write(Log.INFO, TAG, format(msg, args), trailing(args)); }
    public static void log(String tag, String msg) { write(Log.INFO, tag, msg, null); }
    public static void logArgs(String tag, String msg, Object... args) { write(Log.INFO, tag, format(msg, args), trailing(args)); }
    public static void logError(String msg, Throwable t) { write(Log.ERROR, TAG, msg, t); }
    public static void logFormat(String msg, Object... args) { write(Log.INFO, TAG, format(msg, args), trailing(args)); }
    public static void logFormatted(String tag, String msg, Object... args) { write(Log.INFO, tag, format(msg, args), trailing(args)); }
    public static void logMessage(String tag, String msg) { write(Log.INFO, tag, msg, null); }

    public static String toLogString(Object o) {
        // A null object gives "null".
        return String.valueOf(o);
    }
}
