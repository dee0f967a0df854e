/*
 * Keeps four identifier strings and a cached JSON array of keyed entries in static fields, updates
 * them from incoming event maps, and adds them to an outgoing report. handleEvent routes events to
 * updateFromMap. updateFromMap overwrites the identifiers and inserts or replaces entries by key,
 * writing each change to KvStore. loadFromPrefs restores the same fields from KvStore. report
 * prunes expired entries once per process, then sends everything together with ConfigStore's
 * params through StatsReporter.
 */
package app.event.config;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.net.ConfigStore;
import app.util.AppLog;
import app.util.KvStore;
import app.util.TimeSyncManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportConfig {
    /**
     * The four identifiers start empty and are filled by loadFromPrefs or updateFromMap; report
     * only includes those that are non-empty.
     */
    public static String deviceKey = "";
    public static String sessionKey = "";
    public static String accountKey = "";
    public static String userKey = "";
    /**
     * Each element is a JSONObject holding a key plus three string fields; it stays null until
     * loaded or first written.
     */
    public static JSONArray cachedEntries;
    public static ReportConfig instance;
    /**
     * Set on the first pruning pass that runs with a nonzero synced time; nothing in this class
     * clears it, so later calls return at once.
     */
    public static boolean pruned;

    public static void removeExpiredEntries() {
        // A zero time means the clock has not been synced yet, so pruning waits for a later call
        // instead of comparing against a zero time.
        if (TimeSyncManager.getInstance().getCurrentTime().getTime() == 0L || pruned) {
            return;
        }
        // The flag is set before the empty check, so an empty cache at that moment still uses up
        // the single pass.
        pruned = true;
        if (cachedEntries == null || cachedEntries.length() <= 0) {
            return;
        }
        // Entries that throw while being read are skipped by the per-entry catch, so one bad entry
        // does not stop the rest.
        for (int i = 0; i < cachedEntries.length(); i++) {
            try {
                JSONObject jo = (JSONObject) cachedEntries.get(i);
                if (jo.has(HexDecryptUtils.decrypt(new byte[0x0], 0xa4))) {
                    String[] dates = jo.getString(HexDecryptUtils.decrypt(new byte[0x0], 0x8f)).split(HexDecryptUtils.decrypt(new byte[0x0], 0x25));
                    Date date = new Date(TimeSyncManager.getInstance().getCurrentTime().getTime());
                    SimpleDateFormat sdf = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[0x0], 239));
                    String[] nowDates = sdf.format(date).split(Base64DecryptUtils.decrypt(new byte[0x0], 79));
                    // Remove the entry once the current date is past the entry's date
                    if (Integer.parseInt(nowDates[0]) > Integer.parseInt(dates[0])
                            || (Integer.parseInt(nowDates[0]) == Integer.parseInt(dates[0]) && Integer.parseInt
                            (nowDates[1]) > Integer.parseInt(dates[1]))
                            || (Integer.parseInt(nowDates[0]) == Integer.parseInt(dates[0]) && Integer.parseInt
                            (nowDates[1]) == Integer.parseInt(dates[1]) && Integer.parseInt(nowDates[2]) > Integer
                            .parseInt(dates[2]))) {
                        // JSONArray.remove is only available from API 19, so on older devices
                        // expired entries stay in the array.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            cachedEntries.remove(i);
                            // Removing shifts the next element down into index i, so the index
                            // steps back to check it rather than skip it.
                            --i;
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static ReportConfig getInstance() {
        // Created lazily on the first call and reused after that.
        if (instance == null) {
            instance = new ReportConfig();
        }
        return instance;
    }

    /**
     * The three sections are independent, but a failed String cast throws, and the single outer
     * catch then skips every section after it.
     */
    public static void updateFromMap(Map<String, Object> map) {
        try {
            if (map.containsKey(Base64DecryptUtils.decrypt(new byte[0x0], 151))) {
                deviceKey = (String) map.get(Base64DecryptUtils.decrypt(new byte[0x0], 151));
                saveIfNotEmpty(HexDecryptUtils.decrypt(new byte[0x0], 67), deviceKey);
            }
            if (map.containsKey(Base64DecryptUtils.decrypt(new byte[0x0], 174))) {
                // The type value picks which of the three identifiers receives value; a type that
                // matches none of them leaves all three unchanged.
                String type = (String) map.get(Base64DecryptUtils.decrypt(new byte[0x0], 174));
                String value = (String) map.get(Base64DecryptUtils.decrypt(new byte[0x0], 35));
                if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[0x0], 252), type)) {
                    // A null or empty value still replaces the field in memory, but saveIfNotEmpty
                    // will not write it, so the stored copy keeps its old value.
                    sessionKey = value;
                    saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[0x0], 255), sessionKey);
                } else if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[0x0], 79), type)) {
                    accountKey = value;
                    saveIfNotEmpty(HexDecryptUtils.decrypt(new byte[0x0], 52), accountKey);
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[0x0], 191), type)) {
                    userKey = value;
                    saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[0x0], 81), userKey);
                }
            }
            if (map.containsKey(Base64DecryptUtils.decrypt(new byte[0x0], 38))) {
                String key = (String) map.get(Base64DecryptUtils.decrypt(new byte[0x0], 38));
                // Optional fields that are missing from the map default to empty strings rather
                // than null.
                String value = "";
                String level = "";
                String pageName = "";
                boolean isNew = true;
                if (map.containsKey(Base64DecryptUtils.decrypt(new byte[0x0], 111))) {
                    value = (String) map.get(Base64DecryptUtils.decrypt(new byte[0x0], 111));
                }
                if (map.containsKey(HexDecryptUtils.decrypt(new byte[0x0], 173))) {
                    pageName = (String) map.get(HexDecryptUtils.decrypt(new byte[0x0], 173));
                }
                if (map.containsKey(HexDecryptUtils.decrypt(new byte[0x0], 71))) {
                    level = (String) map.get(HexDecryptUtils.decrypt(new byte[0x0], 71));
                }
                // Works as an upsert: the first entry with the same key has its fields
                // overwritten, otherwise a new entry is appended.
                if (cachedEntries != null && cachedEntries.length() > 0) {
                    for (int i = 0; i < cachedEntries.length(); i++) {
                        JSONObject jo = (JSONObject) cachedEntries.get(i);
                        if (jo.has(Base64DecryptUtils.decrypt(new byte[0x0], 140)) && TextUtils
                                .equals(jo.getString(Base64DecryptUtils.decrypt(new byte[0x0], 140)), key)) {
                            jo.put(Base64DecryptUtils.decrypt(new byte[0x0], 140), key);
                            jo.put(HexDecryptUtils.decrypt(new byte[0x0], 0x11), value);
                            jo.put(HexDecryptUtils.decrypt(new byte[0x0], 244), pageName);
                            jo.put(Base64DecryptUtils.decrypt(new byte[0x0], 161), level);
                            isNew = false;
                            break;
                        }
                    }
                } else if (cachedEntries == null) {
                    cachedEntries = new JSONArray();
                }
                if (isNew) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(Base64DecryptUtils.decrypt(new byte[0x0], 140), key);
                    jsonObject.put(HexDecryptUtils.decrypt(new byte[0x0], 0x11), value);
                    jsonObject.put(HexDecryptUtils.decrypt(new byte[0x0], 244), pageName);
                    jsonObject.put(Base64DecryptUtils.decrypt(new byte[0x0], 161), level);
                    cachedEntries.put(jsonObject);
                }
                // The whole array is saved as one JSON string, which loadFromPrefs parses back.
                saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[0x0], 213), cachedEntries.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void saveIfNotEmpty(String key, String value) {
        // Empty or null values never overwrite what is stored, so a stored value cannot be cleared
        // through this method.
        if (!TextUtils.isEmpty(value)) {
            KvStore.putString(key, value);
        }
    }

    /**
     * The type is stored as a boxed Integer, unlike report, which stores it as a String.
     */
    public HashMap<String, Object> buildMap(int type, String data, String topic) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(HexDecryptUtils.decrypt(new byte[0x0], 127), type);
        map.put(Base64DecryptUtils.decrypt(new byte[0x0], 153), data);
        map.put(Base64DecryptUtils.decrypt(new byte[0x0], 173), topic);
        return map;
    }

    public void report(int type) {
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[0x0], 57),
                Base64DecryptUtils.decrypt(new byte[0x0], 101));
        HashMap<String, Object> map = new HashMap<>();
        // Converted to a String before being put in the map.
        map.put(HexDecryptUtils.decrypt(new byte[0x0], 231), type + "");
        if (!TextUtils.isEmpty(deviceKey)) {
            map.put(HexDecryptUtils.decrypt(new byte[0x0], 0x63), deviceKey);
        }
        if (!TextUtils.isEmpty(sessionKey)) {
            map.put(HexDecryptUtils.decrypt(new byte[0x0], 90), sessionKey);
        }
        if (!TextUtils.isEmpty(accountKey)) {
            map.put(Base64DecryptUtils.decrypt(new byte[0x0], 59), accountKey);
        }
        if (!TextUtils.isEmpty(userKey)) {
            map.put(HexDecryptUtils.decrypt(new byte[0x0], 185), userKey);
        }
        // Pruning runs before the entries are serialized, so expired entries are left out when the
        // clock is synced; if pruning empties the array, the field is omitted.
        if (cachedEntries != null && cachedEntries.length() > 0) {
            removeExpiredEntries();
            if (cachedEntries.length() > 0) {
                map.put(HexDecryptUtils.decrypt(new byte[0x0], 13), cachedEntries.toString());
            }
        }
        HashMap<String, Object> params = ConfigStore.getInstance().params;
        if (params != null && params.size() > 0) {
            // Added last, so any params key that matches an earlier key replaces that value.
            map.putAll(params);
            AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[0x0], 217),
                    Base64DecryptUtils.decrypt(new byte[0x0], 28) + params.size());
        }
        StatsReporter.getInstance().reportEvent(Base64DecryptUtils.decrypt(new byte[0x0], 0x25), map);
    }

    public void handleEvent(String type, Map<String, Object> map) {
        // Sets the device identifier from a different map key than updateFromMap uses, but saves
        // it under the same storage key, so loadFromPrefs restores it either way.
        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[0x0], 215), type) && map.containsKey
                (HexDecryptUtils.decrypt(new byte[0x0], 0x2b))) {
            deviceKey = (String) map.get(HexDecryptUtils.decrypt(new byte[0x0], 0x2b));
            saveIfNotEmpty(HexDecryptUtils.decrypt(new byte[0x0], 67), deviceKey);
        }
        // Two event types share the full update path.
        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[0x0], 120), type) || TextUtils.equals(Base64DecryptUtils
                .decrypt(new byte[0x0], 180), type)) {
            updateFromMap(map);
        }
    }

    /**
     * Should run before report so values stored in an earlier session are included; missing keys
     * load as empty strings.
     */
    public void loadFromPrefs() {
        deviceKey = KvStore.getString(HexDecryptUtils.decrypt(new byte[0x0], 67), "");
        sessionKey = KvStore.getString(Base64DecryptUtils.decrypt(new byte[0x0], 255), "");
        accountKey = KvStore.getString(HexDecryptUtils.decrypt(new byte[0x0], 52), "");
        userKey = KvStore.getString(Base64DecryptUtils.decrypt(new byte[0x0], 81), "");
        String entriesJson = KvStore.getString(Base64DecryptUtils.decrypt(new byte[0x0], 213), "");
        if (entriesJson.length() > 0) {
            try {
                // If the stored JSON fails to parse, the exception is caught and cachedEntries
                // keeps its previous value.
                cachedEntries = new JSONArray(entriesJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
