/*
 * Stand-in for the click-macro SDK: the config store; nothing is fetched, so it holds a config only when the host sets `config` (outside code that can't be had).
 */
package com.tencent.ams.a.a.c;

import android.content.Context;

import com.tencent.ams.a.a.b.g;

public class c_2 {
    public static volatile g config;
    public static void c(Context context) { }
    public static void c(Context context, String uid) { }
    public static g a() { return config; }
}
