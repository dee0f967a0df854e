/*
 * Reads ad display settings: a color for an ad's style from a JSON setting, and ad identity and
 * texts from an ad JSON object. The color path reads a plugin setting, falls back to a built-in
 * default when it is empty, and scans every entry of the JSON array for the ad's key. Parsing an
 * ad returns a filled AdInfo, or null when its name or id is missing, and isAdInfoValid applies
 * the same name-and-id rule to an item that already exists.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdParamUtil {
    // Looks up the configured color for the ad's style key; the last matching entry wins
    public static int loadColor(AdItem adItem) {
        // Starts from a built-in default color; if that string cannot be parsed, the result stays
        // 0, which is a fully transparent color.
        int color = 0;
        try {
            color = Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 46));
        } catch (IllegalArgumentException e) {
        }
        if (adItem != null) {
            String content = PluginContext.getInstance().getSettings().getString(Base64DecryptUtils.decrypt(new byte[]{}, 178));
            LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 131) + content);
            // A missing or empty setting falls back to a built-in JSON array, so the loop below
            // still runs.
            if (TextUtils.isEmpty(content)) {
                content = HexDecryptUtils.decrypt(new byte[]{}, 157);
            }
            // Ads whose type value is 25 use one fixed key instead of the item's own style key.
            String key = adItem.getAdType().getValue() != 25 ? adItem.getStyleKey() : HexDecryptUtils.decrypt(new byte[]{}, 62);
            try {
                JSONArray array = new JSONArray(content);
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject o = array.getJSONObject(i);
                    String value = o.optString(key);
                    // Entries without the key, or with an empty value, leave the current color as
                    // it is.
                    if (!TextUtils.isEmpty(value)) {
                        color = Color.parseColor(value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * True only when the item, its AdInfo, and both the name and the id are present and non-empty.
     */
    public static boolean isAdInfoValid(AdItem adItem) {
        if (adItem == null || adItem.getAdInfo() == null || TextUtils.isEmpty(adItem.getAdInfo().name) || TextUtils.isEmpty(adItem.getAdInfo().id)) {
            return false;
        }
        return true;
    }

    /**
     * The object must not be null. optString yields an empty string for absent keys, which is why
     * the emptiness check below catches missing fields.
     */
    public static AdInfo parseAdInfo(JSONObject object) {
        AdInfo info = new AdInfo();
        info.name = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 27));
        info.id = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 85));
        if (TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.id)) {
            info = null;
        } else {
            JSONArray json = object.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 213));
            if (json != null && json.length() > 0) {
                // Tags are allocated only for a non-empty array. Otherwise the field keeps
                // whatever value AdInfo sets by default.
                info.tags = new String[json.length()];
                int i = 0;
                for (int len = json.length(); i < len; i++) {
                    info.tags[i] = json.optString(i);
                }
            }
            info.title = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 37));
            info.description = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 79));
            info.actionText = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 167));
            // With no action text given, one of two built-in texts is chosen, depending on whether
            // the object is a download ad.
            if (TextUtils.isEmpty(info.actionText)) {
                info.actionText = AdJsonParser.isDownloadAd(object) ? HexDecryptUtils.decrypt(new byte[]{}, 205) : Base64DecryptUtils.decrypt(new byte[]{}, 196);
            }
            LogUtil.debug(HexDecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 14) + info.toString());
        }
        return info;
    }
}
