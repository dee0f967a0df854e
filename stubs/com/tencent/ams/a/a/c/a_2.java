/*
 * Stand-in for the click-macro SDK: macro encoders; with no algorithm at hand each value passes unchanged (outside code that can't be had).
 */
package com.tencent.ams.a.a.c;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    public static String b(String macro) { return macro; }
    public static Map<String, String> a(String macro, List<String> keys, String time, String alg, String extra) { return new HashMap<>(); }
    public static String a(String value, com.tencent.ams.a.a.b.a_2 item, com.tencent.ams.a.a.b.b app) { return value == null ? "" : value; }
    public static String a(String value, List<String> keys, String time, String alg) { return value; }
    public static String a(Context context, String value) { return value; }
    public static String a(String value) { return value; }
}
