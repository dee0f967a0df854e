/*
 * Wraps one static SharedPreferences file for the app. init must run before any other method,
 * because every accessor dereferences the shared prefs field. Most getters and setters build the
 * stored key by joining an id with a key, while the map and string-set methods use the key as
 * given. Nested maps are stored as JSON text and parsed back by getNestedMap and parseStringMap.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsUtils {
    /**
     * Null until init is called; it is set once and shared by all callers.
     */
    public static SharedPreferences prefs;

    public static String makeKey(String id, String key) {
        // Plain concatenation with no separator, so id "u1" and key "score" give "u1score".
        return id + key;
    }

    public static void putBoolean(String id, String key, boolean val) {
        // commit writes synchronously and blocks until the value is stored. putMap and
        // putStringSet use apply instead, which returns before the write completes.
        prefs.edit().putBoolean(makeKey(id, key), val).commit();
    }

    public static int getInt(String id, String key, int defValue) {
        return prefs.getInt(makeKey(id, key), defValue);
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        final String value = prefs.getString(key, "");
        // A missing or empty stored value returns null rather than an empty map.
        if (value.length() > 0) {
            HashMap<String, HashMap<String, String>> output = new HashMap<>();
            try {
                JSONObject json = new JSONObject(value);
                for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                    final String s = iter.next();
                    // Each top-level value is read as text and passed to parseStringMap, which
                    // returns an empty inner map when that text is not a JSON object.
                    output.put(s, parseStringMap(json.getString(s)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return output;
        } else {
            return null;
        }
    }

    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // A map whose values are maps serializes as nested JSON objects, which is the form
            // getNestedMap reads back. If serialization throws, apply still runs with no pending
            // change.
            editor.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static void init(Context context) {
        if (prefs == null) {
            // Only the first call opens the file. Later calls keep the existing instance, whatever
            // Context they pass.
            prefs = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 97), Context.MODE_PRIVATE);
        }
    }
    
    public static Set<String> getStringSet(String key, Set<String> dft) {
        return prefs.getStringSet(key, dft);
    }

    public static long getLong(String id, String key, long defValue) {
        return prefs.getLong(makeKey(id, key), defValue);
    }

    public static void putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).apply();
    }

    public static void putString(String id, String key, String val) {
        prefs.edit().putString(makeKey(id, key), val).commit();
    }

    public static boolean contains(String id, String key) {
        return prefs.contains(makeKey(id, key));
    }

    public static HashMap<String, String> parseStringMap(String value) {
        HashMap<String, String> output = new HashMap<>();
        try {
            JSONObject json = new JSONObject(value);
            for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                final String s = iter.next();
                // Every value is read as text, so numbers and booleans in the JSON come back as
                // strings. On a parse error, the entries gathered so far are returned.
                output.put(s, json.getString(s));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }

    public static String getString(String id, String key, String defValue) {
        return prefs.getString(makeKey(id, key), defValue);
    }

    public static boolean getBoolean(String id, String key, boolean defValue) {
        return prefs.getBoolean(makeKey(id, key), defValue);
    }

    public static void putLong(String id, String key, long val) {
        prefs.edit().putLong(makeKey(id, key), val).commit();
    }

    public static void putInt(String id, String key, int val) {
        prefs.edit().putInt(makeKey(id, key), val).commit();
    }
}
