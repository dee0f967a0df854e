/*
 * Fetches per-event configuration from a remote endpoint and stores the results through
 * ConfigManager3. fetchConfig or fetchConfigs leads to requestConfigs, which posts device and app
 * parameters plus the requested names. handleResponse then parses the reply, and applyConfigs
 * stores one record per name. A static compare-and-set flag allows only one request at a time. A
 * per-name deferral map and each stored record's expiry time decide when a name may be requested
 * again. A handler on the main looper accepts response strings and passes them to a background
 * task.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.CheckUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * Two days. Records written by applyConfigs expire 24 to 48 hours ahead, so an expiry further
     * out than this can only come from a clock change, and isConfigExpired treats it as expired.
     */
    private static final long CACHE_TTL_MS = 172800000L;
    private static final int TYPE_FULL = 0;
    private static final int TYPE_FULL_WITH_RATE = 1;
    private static final int TYPE_INCREMENTAL = 2;
    private static final int MAX_SAMPLE_RATE = 100;
    /**
     * Thirty minutes. A name that got a successful reply is not retried before this window ends.
     */
    private static final long RETRY_INTERVAL_MS = 1800000L;
    private static final int MSG_FETCH = 0;

    /**
     * Held true only while requestConfigs is inside its request block. A call that arrives during
     * that time is dropped, not queued.
     */
    private static AtomicBoolean sFetching = new AtomicBoolean(false);

    /**
     * Maps an event name to the time before which a retry is not due. Entries are written only
     * after a successful reply code, in markDeferred.
     */
    private static ConcurrentHashMap<String, Long> sDeferredUntil = new ConcurrentHashMap<>();

    /**
     * The only instance of ConfigHandler, bound to the main looper so that messages are handled on
     * the main thread.
     */
    private static ConfigHandler sHandler = new ConfigHandler(Looper.getMainLooper());

    /**
     * Shared concurrent map handed to other classes through getLoadedFlags.
     */
    private static ConcurrentHashMap<String, Boolean> sLoadedFlags = new ConcurrentHashMap<>();

    /**
     * These constants are resolved once, at class initialization, through the decrypt helpers. The
     * methods below call the same helpers inline for their JSON keys and log text.
     */
    private static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 163);
    public static final String KEY_CONFIG = Base64DecryptUtils.decrypt(new byte[]{}, 74);
    public static final String KEY_EVENT = Base64DecryptUtils.decrypt(new byte[]{}, 42);
    public static final String KEY_EVENT_NAME = HexDecryptUtils.decrypt(new byte[]{}, 254);
    public static final String KEY_SAMPLE_RATE = Base64DecryptUtils.decrypt(new byte[]{}, 213);
    public static final String KEY_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 100);
    public static final String KEY_RULES = HexDecryptUtils.decrypt(new byte[]{}, 63);
    public static final String KEY_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 169);
    private static final String PARAM_CONFIG = Base64DecryptUtils.decrypt(new byte[]{}, 61);
    private static final String PARAM_DATA = Base64DecryptUtils.decrypt(new byte[]{}, 87);
    private static final String PARAM_CODE = Base64DecryptUtils.decrypt(new byte[]{}, 187);
    public static final String KEY_TIMESTAMP = HexDecryptUtils.decrypt(new byte[]{}, 61);
    private static final String PARAM_RESULT = Base64DecryptUtils.decrypt(new byte[]{}, 100);
    private static final String PARAM_LIST = Base64DecryptUtils.decrypt(new byte[]{}, 233);
    private static final String PARAM_SWITCH = Base64DecryptUtils.decrypt(new byte[]{}, 57);
    private static final String PARAM_NAME = HexDecryptUtils.decrypt(new byte[]{}, 76);

    public static ConcurrentHashMap getLoadedFlags() {
        return sLoadedFlags;
    }

    public static ConfigHandler getHandler() {
        return sHandler;
    }

    /**
     * Reports true when no deferral is recorded for the name or the deferral window no longer
     * applies. See isRetryDue.
     */
    public static boolean shouldRetry(String eventName) {
        return isRetryDue(eventName);
    }

    /**
     * Without a network connection this reports false, so fetchConfig skips the request instead of
     * failing. A name with no stored record counts as expired.
     */
    private static boolean isConfigExpired(String eventName) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 130),
                    HexDecryptUtils.decrypt(new byte[]{}, 204));
            return false;
        }
        EventRecord record = ConfigManager3.getInstance().getEntry(eventName);
        if (record == null) {
            return true;
        }
        // The stored timestamp is an expiry time, not a write time. With an expiry at now+30h the
        // record is fresh. At now-1ms, or at now+49h (past the two-day bound), it is expired.
        long expireTime = record.timestamp;
        return expireTime < System.currentTimeMillis() ||
                expireTime - System.currentTimeMillis() > CACHE_TTL_MS;
    }

    /**
     * Due when nothing is recorded, when the deferral has passed, or when it lies more than thirty
     * minutes ahead. For example, if a name was marked at T it is deferred until T+30min; at
     * T+10min the remainder is 20min, so no retry is due.
     */
    private static boolean isRetryDue(String eventName) {
        Long cacheTime = sDeferredUntil.get(eventName);
        if (null == cacheTime || cacheTime - System.currentTimeMillis() < 0L ||
                cacheTime - System.currentTimeMillis() > RETRY_INTERVAL_MS) {
            return true;
        }
        return false;
    }

    /**
     * Requests the whole list without checking expiry, unlike fetchConfig.
     */
    public static void fetchConfigs(List list) {
        requestConfigs(list);
    }

    /**
     * Requests a single name, and only when its stored record is missing or expired.
     */
    public static void fetchConfig(String eventName) {
        if (isConfigExpired(eventName)) {
            ArrayList<String> configList = new ArrayList<>();
            configList.add(eventName);
            requestConfigs(configList);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 199),
                    HexDecryptUtils.decrypt(new byte[]{}, 100));
        }
    }

    /**
     * Builds a JSON array with one object per requested name. Each object holds the name and the
     * configuration string currently stored for it, so the server sees the local state. An
     * exception stops the loop and returns the entries built so far.
     */
    private static String buildRequestJson(List<String> list) {

        JSONObject rulesJsonObj;
        JSONArray configArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                rulesJsonObj = new JSONObject();
                String eventName = list.get(i);
                rulesJsonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 136), eventName);
                rulesJsonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 11),
                        ConfigManager3.getInstance().getConfigString(eventName));
                configArray.put(rulesJsonObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configArray.toString();
    }

    /**
     * Runs the fetch on the shared executor through FetchTask instead of on the caller's thread.
     */
    public static void fetchConfigInBackground(final String configName) {
        TaskExecutor.execute(new FetchTask(configName));
    }

    /**
     * Only a reply code of 0 is acted on. Any other code leaves no deferral behind, so those names
     * are due for a retry at once.
     */
    public static void handleResponse(String response, List<String> list) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject responseObj = new JSONObject(response);
            int code = responseObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 119));

            if (code == 0) {
                // Deferral is recorded before the data is read. If the data object is absent, the
                // resulting exception is caught below, and the names stay deferred for thirty
                // minutes even though nothing was stored.
                markDeferred(list);
                JSONObject data = responseObj.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 208));
                JSONArray configs = data.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 206));
                applyConfigs(configs, list);
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 203),
                    Base64DecryptUtils.decrypt(new byte[]{}, 174) + e.toString());
        }
    }

    /**
     * Sets every name to now plus thirty minutes. A null or empty list records nothing.
     */
    private static void markDeferred(List<String> eventNames) {

        if (null == eventNames || eventNames.size() == 0) {
            return;
        }
        for (int i = 0; i < eventNames.size(); i++) {
            sDeferredUntil.put(eventNames.get(i), System.currentTimeMillis() + RETRY_INTERVAL_MS);
        }
    }

    /**
     * A restricted state returns before the fetch flag is touched, so it never blocks later
     * requests.
     */
    private static void requestConfigs(List<String> list) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 179),
                Base64DecryptUtils.decrypt(new byte[]{}, 18) + list.toString());
        if (CheckUtils.isRestricted(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
            return;
        }
        //尝试设置原子布尔值的值。 如果当前值为false，则将其设置为true。
        // 如果实际值为true，则认为该方法失败。
        boolean isFetching = sFetching.compareAndSet(false, true);
        // Only the caller that flipped the flag from false to true sends the request. Every other
        // concurrent caller falls through and does nothing.
        if (isFetching) {
            try {
                Context context = AppContext.getContext();
                Map<String, String> params = new HashMap<>();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 194),
                        OaidManager.getInstance().getOaid(context));

                params.put(HexDecryptUtils.decrypt(new byte[]{}, 11), CheckUtils.getOsVersion());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 192), CheckUtils.getModel());

                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 221),
                        CheckUtils.isInternational() ? HexDecryptUtils.decrypt(new byte[]{}, 21)
                                : HexDecryptUtils.decrypt(new byte[]{}, 252));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 59),
                        HexDecryptUtils.decrypt(new byte[]{}, 43));

                params.put(HexDecryptUtils.decrypt(new byte[]{}, 50), AppContext.getAppId());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 18), CheckUtils.getRegion());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 212), DeviceUtil.getDeviceId());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 133), CheckUtils.getLanguage());
                // The request body carries the array built by buildRequestJson, which includes
                // each name's locally stored configuration.
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 116), buildRequestJson(list));

                params.put(HexDecryptUtils.decrypt(new byte[]{}, 6), AppContext.getAppVersion());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 69),
                        HexDecryptUtils.decrypt(new byte[]{}, 54));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 231),
                        HexDecryptUtils.decrypt(new byte[]{}, 164));
                String url = AppInfo.getInstance().getConfigUrl();
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 169),
                        HexDecryptUtils.decrypt(new byte[]{}, 133) + url);
                // Parsing and storing run inside the same try block, so any failure from here on
                // is logged and the flag is still released.
                String response = HttpUtils.post(url, params, true);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 118),
                        Base64DecryptUtils.decrypt(new byte[]{}, 179) + response);
                //处理返回对象
                handleResponse(response, list);
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 244),
                        HexDecryptUtils.decrypt(new byte[]{}, 161) + e.getMessage());
            } finally {
                // Releasing in finally keeps one failed request from blocking every later fetch.
                sFetching.set(false);
            }
        }
    }

    /**
     * Stores the fetched configurations; requested names without a configuration are stored as defaults.
     */
    private static void applyConfigs(JSONArray configs, List<String> list) throws JSONException {
        // Callers must pass a list that may be modified, because removeStaleKeys removes the
        // received names from it in place.
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 152),
                Base64DecryptUtils.decrypt(new byte[]{}, 87));
        final long day = 24 * 60 * 60 * 1000;
        //设定了全量缓存的时间节点
        final long setCacheTime = System.currentTimeMillis() + day + new Random().nextInt((int) day);
        // A missing or empty array stores default records for every requested name, which prevents
        // those names being requested again until the expiry.
        if (configs == null || configs.length() <= 0) {
            storeKeys(list, setCacheTime);
            return;
        }

        List<String> configEventNames = new ArrayList<>();
        for (int i = 0; i < configs.length(); i++) {
            JSONObject configObject = configs.optJSONObject(i);
            String eventName = configObject == null ? "" :
                    configObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 44));
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 70),
                    HexDecryptUtils.decrypt(new byte[]{}, 26) + eventName);
            // Items that are null or have no name are skipped. They are not added to
            // configEventNames, so removeStaleKeys later gives their names defaults if the counts
            // differ.
            if (TextUtils.isEmpty(eventName)) {
                continue;
            }

            configEventNames.add(eventName);

            processConfigItem(eventName, configObject, setCacheTime);
        }
        removeStaleKeys(list, setCacheTime, configEventNames);
    }

    /**
     * The object passed in is never null here, because applyConfigs skips null items. The null
     * guards below only matter for other callers.
     */
    private static void processConfigItem(String eventName, JSONObject configObject, long setCacheTime) throws JSONException {
        int eventRate = configObject == null ? 0
                : configObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 179));

        // Compares the received rate with a value already stored for the name. If the stored value
        // is positive and at least the received one, only a bare record with key and expiry is
        // written. For example, stored 50 with received 30 gives a bare record, while received 80
        // goes on to the type dispatch.
        int cloudEventRate = ConfigManager3.getInstance().getExtraInt(eventName);
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 142),
                Base64DecryptUtils.decrypt(new byte[]{}, 155) + cloudEventRate
                        + HexDecryptUtils.decrypt(new byte[]{}, 121) + eventRate);
        if (cloudEventRate > 0 && eventRate <= cloudEventRate) {
            storeConfigItem(configObject, setCacheTime);
        } else {
            int type = configObject != null
                    ? configObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 123)) : -1;
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 132),
                    Base64DecryptUtils.decrypt(new byte[]{}, 70) + type);
            // Types 0 and 1 replace the stored configuration and its rules, type 2 merges rules,
            // and any other type is only logged, leaving the stored record unchanged.
            if (type == TYPE_FULL || type == TYPE_FULL_WITH_RATE) {
                storeConfigWithRate(configObject, setCacheTime, eventRate);
            } else if (type == TYPE_INCREMENTAL) {
                storeNewConfig(configObject, setCacheTime);
            } else {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 251),
                        Base64DecryptUtils.decrypt(new byte[]{}, 240));
            }
        }
    }

    private static void storeNewConfig(JSONObject configObject, long setCacheTime) {
        ArrayList<EventRecord> events = new ArrayList<>();
        // Nothing is stored when the required key is absent, so the previous record and its expiry
        // remain.
        if (configObject == null || !configObject.has(HexDecryptUtils.decrypt(new byte[]{}, 72))) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 139),
                    HexDecryptUtils.decrypt(new byte[]{}, 178));
        } else {
            EventRecord event = new EventRecord();
            event.content = configObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 13));
            String configurationid = configObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 235));
            event.key = configurationid;
            event.priority = parseSampleRate(configObject);
            event.timestamp = setCacheTime;
            // 合并本地已有的规则与云端下发的规则
            event.extras = attachRules(configurationid, configObject);
            events.add(event);
        }
        if (!events.isEmpty()) {
            ConfigManager3.getInstance().saveEntriesAsync(events);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 219),
                    Base64DecryptUtils.decrypt(new byte[]{}, 187));
        }
    }

    /**
     * Writes a record with only key and expiry set. Content, priority and extras keep their
     * EventRecord defaults, so this mainly refreshes the expiry.
     */
    private static void storeConfigItem(JSONObject configObject, long setCacheTime) {
        ArrayList<EventRecord> events = new ArrayList<>();
        if (configObject != null) {
            String configurationId = configObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 211));
            EventRecord event = new EventRecord();
            event.key = configurationId;
            event.timestamp = setCacheTime;
            events.add(event);
        }
        if (!events.isEmpty()) {
            ConfigManager3.getInstance().saveEntriesAsync(events);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 234),
                    Base64DecryptUtils.decrypt(new byte[]{}, 72));
        }
    }

    private static void storeConfigWithRate(JSONObject configObject, long setCacheTime, int eventRate) throws JSONException {
        ArrayList<EventRecord> events = new ArrayList<>();
        if (configObject != null) {
            EventRecord event = new EventRecord();
            event.content = configObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 152));
            String configurationid = configObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 137));
            event.key = configurationid;
            event.priority = parseSampleRate(configObject);
            event.timestamp = setCacheTime;
            // 云端未下发规则时沿用本地已有的规则
            if (!configObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
                EventRecord configEvent = ConfigManager3.getInstance().getEntry(configurationid);
                if (configEvent != null) {
                    JSONObject configObjectTmp = configEvent.extras;
                    if (configObjectTmp != null
                            && configObjectTmp.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 140)) != null) {
                        JSONArray rules = configEvent.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 94));
                        configObject.put(HexDecryptUtils.decrypt(new byte[]{}, 48), rules);
                    }
                }
            }
            event.extras = configObject;
            events.add(event);
        }
        if (!events.isEmpty()) {
            ConfigManager3.getInstance().saveEntriesAsync(events);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 243),
                    HexDecryptUtils.decrypt(new byte[]{}, 65));
        }
    }

    /**
     * Returns 100 when the field is missing, and also when the value is outside 0..100. For
     * example, -5 or 150 become 100, while 0 stays 0.
     */
    private static int parseSampleRate(JSONObject configObject) {
        int eventRate = MAX_SAMPLE_RATE;
        try {
            eventRate = configObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 145), MAX_SAMPLE_RATE);
            if (eventRate < 0 || eventRate > MAX_SAMPLE_RATE) {
                eventRate = MAX_SAMPLE_RATE;
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 110),
                    Base64DecryptUtils.decrypt(new byte[]{}, 215) + e.getMessage());
        }
        return eventRate;
    }

    /**
     * Puts the merge of the locally stored rules and the received rules into the configuration.
     * @param configurationName name of the configuration
     * @param configObject received configuration
     * @return the configuration, or null on failure
     */
    private static JSONObject attachRules(String configurationName, JSONObject configObject) {
        // Any exception gives a null result. This includes a stored entry whose extras is null.
        try {
            EventRecord entry = ConfigManager3.getInstance().getEntry(configurationName);
            JSONArray localRules = entry != null
                    ? entry.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 112)) : null;
            JSONArray cloudRules = configObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 228));
            configObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), mergeRules(localRules, cloudRules));
            return configObject;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 17),
                    Base64DecryptUtils.decrypt(new byte[]{}, 232) + e.toString());
            return null;
        }
    }

    /**
     * Merges the received rules into the local rules; a local rule with the same id is replaced.
     * @param localRules locally stored rules
     * @param cloudRules received rules
     * @return the merged rules
     */
    private static JSONArray mergeRules(JSONArray localRules, JSONArray cloudRules) {
        // merged starts as the same array as the stored rules, so removals and appends change the
        // stored record's extras array in place rather than a copy.
        JSONArray merged = localRules;
        try {
            for (int i = 0; cloudRules != null && i < cloudRules.length(); i++) {
                JSONObject cloudRule = cloudRules.optJSONObject(i);
                String cloudRuleId = cloudRule.optString(Base64DecryptUtils.decrypt(new byte[]{}, 95));
                // Removes only the first local rule with the matching id, then stops the scan.
                for (int j = 0; merged != null && j < merged.length(); j++) {
                    JSONObject localRule = merged.optJSONObject(j);
                    String localRuleId = localRule.optString(HexDecryptUtils.decrypt(new byte[]{}, 229));
                    if (TextUtils.equals(cloudRuleId, localRuleId)) {
                        merged.remove(j);
                        break;
                    }
                }
                // The removal above happens whether or not this check passes. A received rule that
                // fails the check still deletes its local counterpart. For example, local [r1, r2]
                // with a received r2 that fails gives [r1]; a received r3 that passes gives [r1,
                // r3], appended at the end.
                if (!cloudRule.has(HexDecryptUtils.decrypt(new byte[]{}, 78)) ||
                        cloudRule.has(HexDecryptUtils.decrypt(new byte[]{}, 8)) &&
                                !TextUtils.equals(cloudRule.optString(HexDecryptUtils.decrypt(new byte[]{}, 47)),
                                        HexDecryptUtils.decrypt(new byte[]{}, 62))) {
                    if (merged == null) {
                        merged = new JSONArray();
                    }
                    merged.put(cloudRule);
                }
            }
            // A null received rule raises an exception inside the loop. The catch then returns the
            // rules merged up to that point.
            return merged;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 182),
                    HexDecryptUtils.decrypt(new byte[]{}, 32) + e.toString());
            return merged;
        }
    }

    /**
     * Stores defaults for the requested names that got no configuration from the server.
     * @param configurationName requested names
     * @param configurationListFromServer cache time
     * @param configurationFromServer names received from the server
     */
    private static void removeStaleKeys(List<String> configurationName, long configurationListFromServer, List<String> configurationFromServer) {
        try {
            // Only the counts are compared. When they match, no defaults are stored. For example,
            // requested [a, b, c] with received [a] stores defaults for b and c.
            if (configurationName.size() != configurationFromServer.size()) {
                configurationName.removeAll(configurationFromServer);
                storeKeys(configurationName, configurationListFromServer);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 27),
                    Base64DecryptUtils.decrypt(new byte[]{}, 216) + e.toString());
        }
    }

    /**
     * Parameter names aside, this takes a list of names and an expiry time. It saves one record
     * per name with priority 100 and that expiry. An empty list still calls saveEntriesAsync with
     * no entries.
     */
    private static void storeKeys(List<String> configurationName, long configurationListFromServer) {
        try {
            ArrayList<EventRecord> events = new ArrayList<>();
            for (int i = 0; i < configurationName.size(); i++) {
                EventRecord event = new EventRecord();
                event.key = configurationName.get(i);
                event.priority = 100L;
                event.timestamp = configurationListFromServer;
                events.add(event);
            }
            ConfigManager3.getInstance().saveEntriesAsync(events);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 123),
                    Base64DecryptUtils.decrypt(new byte[]{}, 4) + e.toString());
        }
    }

    /**
     * Hands the object to DelayedSendTask on the shared executor and returns immediately.
     */
    public static void processResponseAsync(JSONObject j) {
        TaskExecutor.execute(new DelayedSendTask(j));
    }

    /**
     * The constructor is private, so sHandler on the main looper is the only instance.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 97),
                    HexDecryptUtils.decrypt(new byte[]{}, 191) + msg.what);
            // Only message type 0 is handled. Other types are logged above and ignored.
            if (msg.what == MSG_FETCH) {
                Object obj = msg.obj;
                if (null == obj) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 60),
                            Base64DecryptUtils.decrypt(new byte[]{}, 69));
                    return;
                }
                try {
                    // A payload that is not a String throws here. The exception is caught and
                    // logged, and nothing is scheduled.
                    String response = (String) obj;
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 234),
                            HexDecryptUtils.decrypt(new byte[]{}, 76) + response);
                    // The response string is processed off the main thread by MessageTask, which
                    // also receives this handler.
                    TaskExecutor.execute(new MessageTask(this, response));
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 156),
                            Base64DecryptUtils.decrypt(new byte[]{}, 169) + e.getMessage());
                }
            }
        }
    }
}
