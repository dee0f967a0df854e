/*
 * Stand-in for the tracking library's config and id store (outside code, not served). A plain value store: each
 * getter answers what its setter stored (SettingsLoader's INI overrides, DebugActivity's form), else empty; plus the
 * small helpers the tree calls (map lookup, date text, byte/text codec).
 */
package com.reyun.tracking.utils;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class az {
    private static final Map<String, String> values = new ConcurrentHashMap<>();
    private static volatile int debugMode;

    private static String get(String name) {
        String value = values.get(name);
        return value == null ? "" : value;
    }

    private static int getInt(String name) {
        String value = values.get(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static void set(String name, String value) {
        values.put(name, value == null ? "" : value);
    }

    // app id
    public static void jGgLhAoUCnQAuvpNJAAG(String v) { set("appId", v); }
    public static String XqiLRKjnFYUjFGFzUTBD() { return get("appId"); }
    // app key
    public static void gbZikgwBPdvsKpcZ(String v) { set("appKey", v); }
    public static String wdNW() { return get("appKey"); }
    // mode
    public static void iiiiIii(String v) { set("mode", v); }
    public static String II111I() { return get("mode"); }
    // flag
    public static void iI1i1II1(String v) { set("flag", v); }
    public static String iIIi1iI1() { return get("flag"); }
    // name
    public static void iII1iii1(String v) { set("name", v); }
    public static String ii1I() { return get("name"); }
    // country
    public static void i1I1i111(String v) { set("country", v); }
    public static String i1IiiIi() { return get("country"); }
    // category
    public static void iIIi1i1I(String v) { set("category", v); }
    public static String iiiiIiI1() { return get("category"); }
    // type
    public static void ii1IiII(String v) { set("type", v); }
    public static String i11I111() { return get("type"); }
    // host
    public static void i1iiiIiI(String v) { set("host", v); }
    public static String jrgrqRETwCPZljAjlNPm() { return get("host"); }
    // session
    public static void i111i1ii(String v) { set("session", v); }
    public static String xXRcgMqmSXqRRe() { return get("session"); }
    // debug mode
    public static void HVlmDS(int mode) { debugMode = mode; }
    public static int svYAmmzS() { return debugMode; }

    /** The map's value for the key as text, empty when absent. */
    public static String PYKzERscdBXOhKNIcY(Map params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The time formatted with the given pattern. */
    public static String GexkNyFKtNJlGGSAnZjn(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** Bytes to storable text. */
    public static String iiIiii1i(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Storable text back to bytes. */
    public static byte[] ii11iII(String text) {
        return text == null || text.isEmpty() ? new byte[0] : Base64.decode(text, Base64.NO_WRAP);
    }

    // ads switch (0 = ads off); on unless a setter turned it off
    private static volatile int adSwitch = 1;
    public static void setAdSwitch(int value) { adSwitch = value; }
    public static int ZukxlFoyfHKXG() { return adSwitch; }

    // ids and texts the analytics code reads (empty until set)
    public static String WPHEctMQBEYgc() { return get("WPHEctMQBEYgc"); }
    public static int iPOSub() { return getInt("iPOSub"); }
    public static int vQIz() { return getInt("vQIz"); }
    public static int jhrenDeUVV() { return getInt("jhrenDeUVV"); }
    public static String YJZGhE() { return get("YJZGhE"); }
    public static String bsEyGk() { return get("bsEyGk"); }
    public static String GdDLLixOUbONgpqN() { return get("GdDLLixOUbONgpqN"); }
    public static String HYoIYIHWYFEbR() { return get("HYoIYIHWYFEbR"); }
    public static String ViJcXCKKUDgrKQDiH() { return get("ViJcXCKKUDgrKQDiH"); }
    public static String OYbkmf() { return get("OYbkmf"); }
    public static String ttGkry() { return get("ttGkry"); }
    public static String HZQUZXqsjgo() { return get("HZQUZXqsjgo"); }
    public static String YUftoWGTEjqpBEHkkrr() { return get("YUftoWGTEjqpBEHkkrr"); }
    public static String GDeoWgEM() { return get("GDeoWgEM"); }
    public static String bcXeYPI() { return get("bcXeYPI"); }
    public static String AYsFNBsNMSz() { return get("AYsFNBsNMSz"); }
    public static String ToGmxeoJBU() { return get("ToGmxeoJBU"); }
    // device id parts read by app.device.DeviceIdManager (none readable here: empty unless stored)
    public static String PJEgQP() { return get("PJEgQP"); }
    public static String AApAwR() { return get("AApAwR"); }
    public static String IusoAspCRUQOtBp() { return get("IusoAspCRUQOtBp"); }
    public static String PsuqBC(String defaultValue) { return ziyrzYjme("PsuqBC", defaultValue); }
    public static String rfRTTeF() { return get("rfRTTeF"); }
    public static String AWrwjQ() { return get("AWrwjQ"); }
    public static String BPyecOETwo() { return get("BPyecOETwo"); }
    // texts the debug panel shows (empty until set)
    public static String IiiI1I1() { return get("IiiI1I1"); }
    public static String AhJMVW() { return get("AhJMVW"); }
    public static String I1111I1() { return get("I1111I1"); }

    /** The current time in milliseconds. */
    public static long wdmEJOVPz() { return System.currentTimeMillis(); }

    /** A request URL on the host set through i1iiiIiI: host/path?param= (the caller appends the value). */
    public static String EXgMucpT(String path, String param) {
        return get("host") + "/" + path + "?" + param + "=";
    }

    /** The value stored under the name (set through the setters above), else the default. */
    public static String ziyrzYjme(String name, String defaultValue) {
        String value = values.get(name);
        return value == null ? defaultValue : value;
    }

    // values the pay code reads (empty until set through setValue under the getter's name)
    public static void setValue(String name, String v) { set(name, v); }
    public static String ZePxYPNUq() { return get("ZePxYPNUq"); }
    public static String yreI() { return get("yreI"); }
    public static String nCWyvbHCSSA() { return get("nCWyvbHCSSA"); }
    public static String SdVzOGPNwLjsz() { return get("SdVzOGPNwLjsz"); }

    /** Opens the app store page of the package: false without an activity, a package or a store app. */
    public static boolean FkVcL(android.app.Activity activity, String packageName) {
        if (activity == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("market://details?id=" + packageName)));
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }

    // ids and device values the game reads through GameSdk (empty or 0 until set)
    public static String JJkYurKodYu() { return get("JJkYurKodYu"); }
    public static String XTmkFQ() { return get("XTmkFQ"); }
    public static String eSGrnQ() { return get("eSGrnQ"); }
    public static String rgxFAwfH() { return get("rgxFAwfH"); }
    public static int GOcxEDjOz() { return getInt("GOcxEDjOz"); }
    public static int nPyuXWO() { return getInt("nPyuXWO"); }

}
