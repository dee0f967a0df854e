/*
 * Writes a message to the error log through LogUtil with no stack trace.
 */
package com.qq.ads.comm.plugin.util;

public class ErrorReporter {
    public static void report(String message) {
        LogUtil.e(message, null);
    }
}
