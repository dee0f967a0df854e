/*
 * Stand-in for the ad SDK logger (outside code that can't be had).
 */
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    public static final String TAG = "GDTLogger";
    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void w(String msg, Throwable t) { Log.w(TAG, String.valueOf(msg), t); }
}
