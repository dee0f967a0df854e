/*
 * Adds or replaces a query parameter in a URL, and offers two small string helpers. Values are
 * URI-encoded and null becomes empty. An empty URL or key returns the URL unchanged.
 */
package com.qq.ads.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

public class StringUtils {

    public static String addParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + key + "=" + Uri.encode(value == null ? "" : value);
    }

    public static String addUrlParam(String url, String key, String value) {
        return addParam(url, key, value);
    }

    public static String setUrlParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        int q = url.indexOf('?');
        if (q >= 0) {
            // The limit -1 keeps empty pieces, so "a=1&" rejoins with its trailing "&" intact.
            String[] parts = url.substring(q + 1).split("&", -1);
            for (int i = 0; i < parts.length; i++) {
                // Matches a bare key or one followed by "=", so key "id" does not match "idx=1".
                // Only the first match is replaced.
                if (parts[i].equals(key) || parts[i].startsWith(key + "=")) {
                    parts[i] = key + "=" + Uri.encode(value == null ? "" : value);
                    return url.substring(0, q + 1) + TextUtils.join("&", parts);
                }
            }
        }
        // Reached when there is no query or the key is not in it, so the parameter is appended.
        return addParam(url, key, value);
    }

    public static String join(String a, String sep, String b) {
        return a + sep + b;
    }

    public static boolean matches(String s, String a, String b) {
        return s != null && (s.equals(a) || s.equals(b));
    }
}
