/*
 * Stand-in for the click-macro SDK: logger (outside code that can't be had).
 */
package com.tencent.ams.a.b;

import android.util.Log;

public class a_2 {
    public static void a(String msg) { Log.d("ams", String.valueOf(msg)); }
    public static void a(String tag, String msg, Throwable t) { Log.w(tag, String.valueOf(msg), t); }
}
