/*
 * Fetches a remote configuration, stores it in preferences and derives per-type send intervals
 * from it. refreshConfig asks isConfigExpired, which reads the stored JSON and next-fetch time,
 * and only then calls requestConfig. requestConfig posts device and app parameters to the
 * configured URL and hands the reply to applyConfig, which stores the payload, its version and a
 * new next-fetch time. getIntervals parses the stored JSON once into extraIntervalCache and falls
 * back to fixed defaults when no valid entry is found. forceFetch skips the expiry check, and
 * scheduleFetch hands a ConfigFetchTask to TaskExecutor.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.CheckUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager2 {
    /**
     * Upper bound on how far ahead a stored next-fetch time may lie: 172800000 ms is 48 hours,
     * above the longest delay applyConfig ever sets.
     */
    private static final long configTTL = 172800000; // 2 days in milliseconds
    private static final String configKey = Base64DecryptUtils.decrypt(new byte[]{}, 101);
    public static final String configTag = HexDecryptUtils.decrypt(new byte[]{}, 50);
    private static final String payloadKey = Base64DecryptUtils.decrypt(new byte[]{}, 117);
    private static final String tsKey = HexDecryptUtils.decrypt(new byte[]{}, 45);
    private static final String intervalsKey = HexDecryptUtils.decrypt(new byte[]{}, 137);

    /**
     * Interval cache keyed by data type, shared by every getIntervals caller. It is a
     * ConcurrentHashMap so puts and reads from different threads do not corrupt it. Nothing in
     * this class clears it, so once filled it is not rebuilt from newer stored JSON.
     */
    private static ConcurrentHashMap<Integer, Integer> extraIntervalCache = new ConcurrentHashMap();

    /** Requests the remote config when the stored one is missing or due. */
    public static void refreshConfig() {
        // isConfigExpired returns false when offline, so no fetch is attempted without a
        // connection.
        if (isConfigExpired()) {
            requestConfig();
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 55));
        }
    }

    /** Return cached send intervals by data type. */
    public static Map<Integer, Integer> getIntervals() {
        try {
            if (!extraIntervalCache.isEmpty()) {
                // The live cache map is returned, not a copy, so a caller that changes it changes
                // what later callers see.
                return extraIntervalCache;
            }
            String configJson = PreferenceUtil.getConfigJson();
            if (!TextUtils.isEmpty(configJson)) {
                // If the array key is missing, optJSONArray gives null and the length call below
                // throws. The catch logs it and the method falls back to the defaults.
                JSONArray eventArray = new JSONObject(configJson)
                        .optJSONArray(Base64DecryptUtils.decrypt(
                                new byte[]{}, 38));
                for (int i = 0; i < eventArray.length(); i++) {
                    JSONObject obj = eventArray.getJSONObject(i);
                    int type = obj.optInt(Base64DecryptUtils.decrypt(
                            new byte[]{}, 186));
                    int interval = obj.optInt(Base64DecryptUtils.decrypt(
                            new byte[]{}, 100));
                    // optInt gives 0 for a missing or non-numeric value, so such entries are
                    // skipped. Example: entries {type 1, interval 500} and {type 2, interval 0}
                    // leave only type 1 cached, and types 2 and 3 get no default.
                    if ((type > 0) && (interval > 0)) {
                        extraIntervalCache.put(type, interval);
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(
                    new byte[]{}, 247) + ex.toString());
        }

        // Entries cached before a parse error are kept. Defaults are used only when nothing valid
        // was cached, and they are not cached, so the stored JSON is parsed again on the next
        // call.
        if (extraIntervalCache.isEmpty()) {
            return defaultIntervals();
        } else {
            return extraIntervalCache;
        }
    }


    /** Runs the config fetch on the worker executor. */
    public static void scheduleFetch() {
        TaskExecutor.execute(new ConfigFetchTask());
    }

    public static void forceFetch() {
        requestConfig();
    }
    /** True when no config is stored or its refresh time is due; false without network. */
    private static boolean isConfigExpired() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(
                    new byte[]{}, 194));
            return false;
        }

        String json = PreferenceUtil.getConfigJson();
        if (TextUtils.isEmpty(json)) {
            return true;
        }
        long lastTs = PreferenceUtil.getNextFetchTime();
        long now = System.currentTimeMillis();
        // Due when the next-fetch time has passed, or when it lies more than 48 hours ahead, for
        // example after the device clock was moved back. Example: now 1000 and lastTs 999 is due;
        // lastTs equal to now is not.
        return lastTs < now || (lastTs - now > configTTL);
    }

    /** Requests the config from the server and stores the response. */
    private static void requestConfig() {
        // A restricted check on this key stops the request before any parameters are gathered.
        if (CheckUtils.isRestricted(Base64DecryptUtils.decrypt(
                new byte[]{}, 68))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            Context ctx = AppContext.getContext();
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 17), OaidManager.getInstance().getOaid(ctx));
            params.put(Base64DecryptUtils.decrypt(
                    new byte[]{}, 78), CheckUtils.getMiuiVersion());
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 211), CheckUtils.getModel());
            params.put(Base64DecryptUtils.decrypt(
                    new byte[]{}, 67),
                    CheckUtils.isInternational() ? HexDecryptUtils.decrypt(new byte[]{}, 127)
                            : Base64DecryptUtils.decrypt(new byte[]{}, 139));
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 144), HexDecryptUtils.decrypt(
                    new byte[]{}, 239));
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 86),
                    AppContext.getAppId());
            params.put(Base64DecryptUtils.decrypt(
                    new byte[]{}, 245), CheckUtils.getAndroidVersion());
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 179), DeviceUtil.getDeviceId());
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 146), CheckUtils.getRegion());
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 80));

            String url = AppInfo.getInstance().getConfigUrl();
            // Only IOException is caught here; any other exception from the parameter helpers or
            // the post reaches the caller.
            String result = HttpUtils.post(url, params, true);

            Logger2.debug(Base64DecryptUtils.decrypt(
                    new byte[]{}, 239), Base64DecryptUtils.decrypt(
                    new byte[]{}, 247) + url + HexDecryptUtils.decrypt(
                    new byte[]{}, 31) + result);
            applyConfig(result);
        } catch (IOException ex) {
            Logger2.debug(Base64DecryptUtils.decrypt(
                    new byte[]{}, 60), HexDecryptUtils.decrypt(
                    new byte[]{}, 146) + ex.toString());
        }
    }

    /** Fallback intervals when none are configured. */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> m = new HashMap<>();
        // Type 1 sends every 1 s, type 2 every 15 s, and type 3 every 900000 ms, which is 15
        // minutes.
        m.put(1, 1000);      // 1s
        m.put(2, 15000);     // 15s
        m.put(3, 15 * 60 * 1000);
        return m;
    }
    /** Persist received config data to prefs. */
    private static void applyConfig(String result) {
        // An empty reply stores nothing and leaves the next-fetch time unchanged, so the next due
        // check can try again.
        if (TextUtils.isEmpty(result)) return;
        try {
            JSONObject json = new JSONObject(result);
            // Only a zero status is accepted; optInt also returns 0 when the field is absent, so a
            // reply without it is accepted too.
            if (json.optInt(Base64DecryptUtils.decrypt(
                    new byte[]{}, 190)) == 0) {
                String version = json.optString(Base64DecryptUtils.decrypt(
                        new byte[]{}, 93));
                JSONObject payload = json.optJSONObject(Base64DecryptUtils.decrypt(
                        new byte[]{}, 33));
                // Without a payload, the stored config and version stay as they were, but the
                // next-fetch time below is still moved forward.
                if (payload != null) {
                    JSONObject extras = payload.optJSONObject(HexDecryptUtils.decrypt(
                            new byte[]{}, 103));
                    if (extras != null) {
                        AppInfo.getInstance().setExtras(extras);
                    }
                    PreferenceUtil.setConfigJson(payload.toString());
                    PreferenceUtil.setConfigVersion(version);
                }
                // Next fetch is due after one day plus a random part of another day
                PreferenceUtil.setNextFetchTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000 + new Random().nextInt(24 * 60 * 60 * 1000));
            }
        } catch (JSONException ex) {
            Logger2.debug(Base64DecryptUtils.decrypt(
                    new byte[]{}, 99), Base64DecryptUtils.decrypt(
                    new byte[]{}, 186) + ex.toString());
        }
    }
}
