/*
 * Stand-in for the click-macro SDK: device macro values (none can be read here: empty maps) (outside code that can't be had).
 */
package com.tencent.ams.a.a.c;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class b {
    public static Map<String, String> a(Context context) { return new HashMap<>(); }
    public static Map<String, String> d(Context context, String a, String i) { return new HashMap<>(); }
}
