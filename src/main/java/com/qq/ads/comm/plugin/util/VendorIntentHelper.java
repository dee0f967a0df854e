/*
 * Builds an intent that opens a manufacturer-specific app for a given action, driven by a JSON
 * config chosen for this device. loadConfig parses an array of entries from plugin settings, or
 * from a built-in encoded default, and stores the first entry whose manufacturer list names
 * Build.MANUFACTURER. The flag checks load the config lazily. findLaunchIntent first passes
 * through isFlagEnabled, so the config exists before its fields are read. It then tries each
 * configured package until the system can resolve one.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.constants.CharsetConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorIntentHelper {

    /**
     * Shared by all callers and set only when an entry matches this device; otherwise it stays
     * null and every flag check parses the JSON again.
     */
    public static volatile VendorConfig config;
    public static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 187);

    public static class VendorConfig {
        public long flags;
        public String manufacturers;
        public String[] packageNames;
        public String uriTemplate;

        public VendorConfig() {
        }
    }

    /**
     * 0x000F sets the four low bits, 1, 2, 4 and 8.
     */
    public static long getDefaultFlags() {
        return 0x000FL;
    }

    /**
     * Returns the same intent if some activity handles it with MATCH_DEFAULT_ONLY, else null.
     */
    public static Intent resolveIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return null;
        }
        return intent;
    }

    public static Intent findLaunchIntent(Context context, String action, long flag) {
        if (!TextUtils.isEmpty(action) && isFlagEnabled(flag)) {
            // Safe to dereference here because isFlagEnabled returns true only when config is
            // non-null.
            String[] packageName = config.packageNames;
            String uri = config.uriTemplate;
            LogUtil.logArgs(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 140), new Object[]{packageName, uri});
            if (packageName != null) {
                // Packages are tried in config order, and the first one that resolves wins.
                for (String aPackageName : packageName) {
                    if (!TextUtils.isEmpty(aPackageName) && !TextUtils.isEmpty(uri)) {
                        // The action is substituted into the template with String.format, so a
                        // template holding one %s gets the action in that spot.
                        Uri u = Uri.parse(String.format(uri, action));
                        String ACTION = HexDecryptUtils.decrypt(new byte[]{}, 216);
                        Intent intent = new Intent(ACTION, u);
                        intent.setPackage(aPackageName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent = resolveIntent(context, intent);
                        if (intent != null) {
                            return intent;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Bit test: with flags 0x000F, flag 4 gives 0xF & 4 = 4, which is true, but flag 16 gives 0,
     * which is false. A flag of zero or below returns false without loading the config.
     */
    public static boolean isFlagEnabled(long flag) {
        if (flag > 0) {
            if (config == null) {
                loadConfig();
            }
            if (config != null && ((config.flags & flag) > 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact equality, unlike isFlagEnabled: with flags 0x000F, matchesFlag(4) is false, and it is
     * true only when flags is exactly 4.
     */
    public static boolean matchesFlag(long flag) {
        if (flag > 0) {
            if (config == null) {
                loadConfig();
            }
            if (config != null && config.flags == flag) {
                return true;
            }
        }
        return false;
    }

    public static boolean isType4() {
        return matchesFlag(4);
    }

    public static boolean isType8() {
        return matchesFlag(8);
    }

    /**
     * Picks the first config entry whose manufacturer list contains this device's manufacturer.
     */
    public static void loadConfig() {
        // A value in plugin settings overrides the built-in default, which is used only when the
        // setting is empty.
        String str = PluginContext.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[]{}, 40));
        if (TextUtils.isEmpty(str)) {
            byte[] data = Base64.decode(Base64DecryptUtils.decrypt(new byte[]{}, 222), Base64.DEFAULT);
            if (data != null) {
                str = new String(data, CharsetConstants.DEFAULT_CHARSET);
            }
        }
        try {
            JSONArray array = new JSONArray(str);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    VendorConfig vendorConfig = new VendorConfig();
                    vendorConfig.manufacturers = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 83));
                    String packageNames = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 225));
                    if (packageNames != null) {
                        vendorConfig.packageNames = packageNames.split(HexDecryptUtils.decrypt(new byte[]{}, 233));
                    }
                    vendorConfig.uriTemplate = jsonObject.optString(
                            Base64DecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 40));
                    // optLong yields 0 when the key is absent, and such an entry then passes no
                    // flag check.
                    vendorConfig.flags = jsonObject.optLong(HexDecryptUtils.decrypt(new byte[]{}, 88));
                    // Entries with no manufacturer list can never be chosen.
                    if (!TextUtils.isEmpty(vendorConfig.manufacturers)) {
                        String[] manufacturers = vendorConfig.manufacturers.split(Base64DecryptUtils.decrypt(new byte[]{}, 34));
                        if (manufacturers.length <= 0) {
                            continue;
                        }
                        for (String manufacturer : manufacturers) {
                            // Matching ignores case, so a value that differs from
                            // Build.MANUFACTURER only in letter case still selects the entry.
                            if (!TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase(Build.MANUFACTURER)) {
                                config = vendorConfig;
                                return;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // After a parse error config keeps its old value, so the next flag check tries to load
            // again.
            LogUtil.log(logTag, e.getMessage());
        }
    }

}
