/*
 * Keeps a per-key cache of configuration records backed by a SQLite database, and reloads a key
 * from the database whenever it is missing from the cache or flagged stale. insertEntries upserts
 * a batch of records in one transaction and flags each written key stale, so the next read fetches
 * the stored version. saveEntriesAsync posts a BatchInsertTask to the WorkerHandler. Reads go
 * through getEntry or findConfigItem, which block on a FutureTask that loadConfig posts to the
 * same worker. They then return a record's content, its extras JSON, or the one object in an
 * extras array whose id field matches a given value. The typed getters fall back to the caller's
 * default on any miss or error.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.schedule.WorkerHandler;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地配置查询和管理
 */
public class ConfigManager3 {
    private static final String TAG = null;
    /**
     * 配置缓存  key：配置key  value：配置记录
     */
    private ConcurrentHashMap<String, EventRecord> configs = new ConcurrentHashMap<>();
    //最大百分比
    private static final int MAX_PERCENT = 100;
    /**
     * 过时标志  true为过时，需要重新load，如果不存在，也需要load数据库
     */
    private ConcurrentHashMap<String, Boolean> stale = new ConcurrentHashMap<>();
    /**
     * Built from the context held by AppContext. insertEntries opens the database through it, and
     * getDbHelper hands it to other code.
     */
    private DatabaseHelper dbHelper;

    /**
     * The task argument is ignored, so both constructors end in the same state: a new
     * DatabaseHelper and empty caches.
     */
    public ConfigManager3(BatchInsertTask task) {
        this();
    }

    /**
     * AppContext must already hold a Context, because the helper is built here on first singleton
     * access.
     */
    private ConfigManager3() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * 静态内部类持有单例，在 getInstance() 首次调用时才初始化
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded. The JVM does that lazily and thread-safely
         * on the first getInstance call, so one instance exists per class loader.
         */
        private static final ConfigManager3 INSTANCE = new ConfigManager3(null);

        private InstanceHolder() {}

        public static ConfigManager3 getInstance() {
            return INSTANCE;
        }
    }

    /**
     * @return 返回当前类的单实例
     */
    public static ConfigManager3 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Static accessor that hands out the instance's helper to callers holding only a
     * ConfigManager3 reference.
     */
    public static DatabaseHelper getDbHelper(ConfigManager3 manager) {
        return manager.dbHelper;
    }

    /**
     * Static entry point into the private insertEntries. It runs synchronously on the caller's
     * thread, with the same transaction and stale-marking behaviour.
     */
    public static void writeEntries(ConfigManager3 manager, ArrayList entries) {
        manager.insertEntries(entries);
    }

    /**
     * 异步将配置内容写入数据库
     */
    public void saveEntriesAsync(ArrayList<EventRecord> entries) {
        // Returns at once and the write happens later on the worker thread, so reads made before
        // the task runs still see the old cached records.
        WorkerHandler.post(new BatchInsertTask(this, entries));
    }

    /**
     * 在一个事务中插入或更新配置记录，并将对应key标记为过时
     */
    private void insertEntries(ArrayList<EventRecord> entries) {
        SQLiteDatabase database = null;
        try {
            // Opening the database inside the try means an open failure is logged and swallowed
            // like any other error. database then stays null and no endTransaction is attempted.
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // Computed once and reused for both the row count and the update, with the entry key
            // as its only bound argument.
            String selection = HexDecryptUtils.decrypt(new byte[]{}, 80);
            for (EventRecord entry : entries) {
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 43), entry.key);
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), Long.valueOf(entry.timestamp));
                // Columns for null extras or null content are left out of the values, so an update
                // keeps the stored values for those columns instead of clearing them.
                if (entry.extras != null) {
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), entry.extras.toString());
                }
                if (entry.content != null) {
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 135), entry.content);
                }
                // 已存在则更新，否则插入
                if (DatabaseUtils.queryNumEntries(database, Base64DecryptUtils.decrypt(new byte[]{}, 97), selection,
                        new String[]{entry.key}) > 0L) {
                    int update = database.update(HexDecryptUtils.decrypt(new byte[]{}, 95), values, selection,
                            new String[]{entry.key});
                    Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 95),
                            HexDecryptUtils.decrypt(new byte[]{}, 203) + update);
                } else {
                    long insert = database.insert(Base64DecryptUtils.decrypt(new byte[]{}, 11), null, values);
                    Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 196),
                            Base64DecryptUtils.decrypt(new byte[]{}, 97) + insert);
                }
                // The key is flagged even when a cached copy exists, so the next getEntry or
                // findConfigItem reloads it from the database instead of serving the old record.
                stale.put(entry.key, Boolean.TRUE);
            }
            // If any entry threw earlier, the loop never reaches here, and ending the transaction
            // in the catch below rolls back the whole batch.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 51), e);
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception ex) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 96),
                            HexDecryptUtils.decrypt(new byte[]{}, 109) + ex);
                }
            }
            // Exceptions are logged and not propagated, so callers cannot tell a failed batch from
            // a saved one.
            return;
        } catch (Throwable t) {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception ex) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 248),
                            Base64DecryptUtils.decrypt(new byte[]{}, 53) + ex);
                }
            }
            // Throwables that are not Exceptions, such as Errors, are rethrown once the
            // transaction has been closed.
            throw t;
        }
        try {
            // Only the success path reaches here, and ending the transaction after
            // setTransactionSuccessful commits the batch.
            database.endTransaction();
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 76),
                    HexDecryptUtils.decrypt(new byte[]{}, 22) + e);
        }
    }

    /**
     * 加载配置和同步配置内容 都封装成一个 FutureTask 并通过 WorkerHandler.post 方法提交给后台工作线程
     * 调用 task.get() 方法来阻塞当前线程，直到任务完成并获取任务执行结果
     * 如果任务已完成，则 get() 方法立即返回，不会再阻塞线程
     */
    public void syncConfig(String configKey) {
        DeleteTask backgroundTask = new DeleteTask(this, configKey);
        // Wrapping the Runnable with a null result lets this thread wait for it to finish through
        // get.
        FutureTask<Void> task = new FutureTask<>(backgroundTask, null);
        WorkerHandler.post(task);
        try {
            // Blocks the calling thread with no timeout until the worker has run the task.
            // Failures, including interruption, are only printed.
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue when either key is empty or no array item matches. It also does so when
     * the field is missing or not a boolean, because getBoolean then throws a JSONException that
     * is caught below.
     */
    public boolean getBoolean(String entryKey, String uniqueArrayKey, String field, boolean defaultValue) {
        try {
            JSONObject result = findConfigItem(entryKey, uniqueArrayKey);
            if (result == null) {
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 224));
                return defaultValue;
            }
            return result.getBoolean(field);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 208),
                    Base64DecryptUtils.decrypt(new byte[]{}, 232) + e.toString());
        }
        return defaultValue;

    }

    /**
     * Same lookup and fallback rules as getBoolean, with the field read as a string.
     */
    public String getString(String entryKey, String uniqueArrayKey, String field, String defaultValue) {
        try {
            JSONObject result = findConfigItem(entryKey, uniqueArrayKey);
            if (result == null) {
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 91));
                return defaultValue;
            }
            return result.getString(field);
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 226),
                    Base64DecryptUtils.decrypt(new byte[]{}, 62) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same lookup and fallback rules as getBoolean. getThreshold relies on the returned default to
     * detect a missing item or field.
     */
    public int getInt(String entryKey, String uniqueArrayKey, String field, int defaultValue) {
        try {
            JSONObject result = findConfigItem(entryKey, uniqueArrayKey);
            if (result == null) {
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 97));
                return defaultValue;
            }
            return result.getInt(field);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 137),
                    HexDecryptUtils.decrypt(new byte[]{}, 2) + e.toString());
        }
        return defaultValue;
    }

    /**
     * 获取JSONArray内的json对象里的包含的 field 字段的值
     */
    public long getLong(String entryKey, String uniqueArrayKey, String field, long defaultValue) {
        // Same lookup and fallback rules as getBoolean, with the field read as a long.
        try {
            JSONObject result = findConfigItem(entryKey, uniqueArrayKey);
            if (result == null) {
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 38));
                return defaultValue;
            }
            return result.getLong(field);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 226),
                    HexDecryptUtils.decrypt(new byte[]{}, 182) + e.toString());
        }
        return defaultValue;
    }

    /**
     * 获取JSONArray内的json对象里的包含的 field 字段的值
     */
    public double getDouble(String entryKey, String uniqueArrayKey, String field, double defaultValue) {
        // Same lookup and fallback rules as getBoolean, with the field read as a double.
        try {
            JSONObject result = findConfigItem(entryKey, uniqueArrayKey);
            if (result == null) {
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 218));
                return defaultValue;
            }
            return result.getDouble(field);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 254),
                    HexDecryptUtils.decrypt(new byte[]{}, 13) + e.toString());
        }
        return defaultValue;
    }

    /**
     * 从数据库加载配置，最多等待5秒
     */
    public void loadConfig(String entryKey) {
        // The query runs on the worker thread while this thread waits for its result.
        EventQueryTask backgroundTask = new EventQueryTask(this, entryKey);
        FutureTask<EventRecord> task = new FutureTask<>(backgroundTask);
        WorkerHandler.post(task);

        try {
            // Waits at most five seconds. On timeout the exception is caught below, the cache and
            // stale flag are left unchanged, and the posted task is not cancelled.
            EventRecord entry = task.get(5, TimeUnit.SECONDS);
            // A null result leaves the key uncached and any stale flag still set, so every later
            // read of that key posts another load.
            if (entry != null) {
                configs.put(entryKey, entry);
                // Clearing the flag stops getEntry and findConfigItem from reloading on every
                // call, until the next insert flags the key again.
                stale.put(entryKey, false);// 更新stale表，表明信息不过时
                if (Logger.enabled) {
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{74, 85, 111, 107, 81, 105, 116, 77, 67, 71,
                                    111, 110, 82, 105, 104, 74, 76, 107, 115, 53, 10}, 102),
                            HexDecryptUtils.decrypt(new byte[]{}, 58) + entryKey
                            + HexDecryptUtils.decrypt(new byte[]{}, 39) + entry.toString());
                }
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 114),
                    HexDecryptUtils.decrypt(new byte[]{}, 153) + e.toString());
        }
    }

    /**
     * Returns true only when the record's extras contain field and optBoolean reads it as true. A
     * missing record, missing extras or a non-boolean value all yield false.
     */
    public boolean hasFlag(String entryKey, String field) {
        boolean hasFlag = false;
        try {
            EventRecord entry = getEntry(entryKey);
            if (entry != null && entry.extras != null && entry.extras.has(field)) {
                hasFlag = entry.extras.optBoolean(field);
            }
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 30),
                    HexDecryptUtils.decrypt(new byte[]{}, 234) + e.toString());
        }
        return hasFlag;
    }

    /**
     * 通过 configKey 在 configs 表中查询
     * 如果没有查询到 或者 stale 表中对应 configKey 的值 过时，则加载配置信息
     * 更新完毕后，通过 configKey 在刷新过的 configs 表中查询
     */
    public EventRecord getEntry(String entryKey) {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 202),
                Base64DecryptUtils.decrypt(new byte[]{}, 34) + entryKey);
        // Null or empty keys never touch the cache or the database.
        if (TextUtils.isEmpty(entryKey)) {
            return null;
        }

        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 208),
                Base64DecryptUtils.decrypt(new byte[]{}, 19) + stale
                + Base64DecryptUtils.decrypt(new byte[]{}, 129) + String.valueOf(configs.get(entryKey)));

        try {
            //未缓存或已过时时重新加载
            if (configs.get(entryKey) == null || (stale.containsKey(entryKey) && stale.get(entryKey))) {
                // A load that fails or times out leaves the old record in place. The value
                // returned below may therefore be the stale record, or null if the key was never
                // cached.
                loadConfig(entryKey);
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 101),
                    Base64DecryptUtils.decrypt(new byte[]{}, 88) + e.getMessage());
        }
        return configs.get(entryKey);
    }

    /**
     * 在配置记录的 JSONArray 中查找与 uniqueArrayKey 匹配的 json 对象
     */
    private JSONObject findConfigItem(String entryKey, String uniqueArrayKey) {
        if (TextUtils.isEmpty(entryKey) || TextUtils.isEmpty(uniqueArrayKey)) {
            return null;
        }

        try {
            EventRecord value = null;
            // The same reload rule as getEntry, applied here directly rather than through it.
            if (configs.get(entryKey) == null || (stale.containsKey(entryKey) && stale.get(entryKey))) {
                //未缓存或已过时时重新加载
                loadConfig(entryKey);
            }
            value = configs.get(entryKey);
            if (value != null && value.extras != null) {
                // Only the JSON array stored under one fixed name in extras is searched, and a
                // record without that array yields null.
                JSONArray experiments = value.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 51));
                if (experiments != null) {
                    for (int i = 0; i < experiments.length(); i++) {
                        // An element that is not a JSON object throws here. The catch below then
                        // returns null, even if a later element would have matched.
                        JSONObject item = experiments.getJSONObject(i);
                        // optString gives an empty string for an item without the id field, and
                        // uniqueArrayKey is non-empty, so such items never match.
                        String experimentId = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 185));
                        //查找到值相等的项
                        if (TextUtils.equals(uniqueArrayKey, experimentId)) {
                            if (Logger.enabled) {
                                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 68),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 40)
                                        + (item != null ? item.toString() : ""));
                            }
                            // The first match wins, and later items with the same id are ignored.
                            return item;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 104),
                    Base64DecryptUtils.decrypt(new byte[]{}, 190) + e.toString());
        }
        return null;
    }

    /**
     * Yields an empty string when the record or its extras are missing, or when the fixed field is
     * absent.
     */
    public String getExtraString(String entryKey) {
        EventRecord entry = getEntry(entryKey);
        if (entry != null && entry.extras != null) {
            return entry.extras.optString(Base64DecryptUtils.decrypt(new byte[]{}, 141));
        }

        return "";
    }

    /**
     * Yields 0 when the record, its extras or the fixed field is missing.
     */
    public int getExtraInt(String entryKey) {
        EventRecord entry = getEntry(entryKey);
        if (entry != null && entry.extras != null) {
            return entry.extras.optInt(HexDecryptUtils.decrypt(new byte[]{}, 9));
        }
        return 0;
    }

    public String getConfigString(String entryKey) {
        EventRecord entry = getEntry(entryKey);
        if (entry != null) {
            // Can return null when the stored record has no content, whereas a missing record
            // yields an empty string.
            return entry.content;
        }

        return "";
    }

    /**
     * Keeps the rate within 0 to 100. A missing or out-of-range value becomes 100: for example 30
     * stays 30, while -5 or 150 become 100. A null json throws inside the try and also yields 100.
     */
    private static int readSampleRate(JSONObject json) {
        int sampleRate = MAX_PERCENT;
        try {
            sampleRate = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 252), MAX_PERCENT);
            if (sampleRate < 0 || sampleRate > MAX_PERCENT) {
                sampleRate = MAX_PERCENT;
            }
        } catch (Exception e) {
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 182),
                    Base64DecryptUtils.decrypt(new byte[]{}, 5) + e.getMessage());
        }
        return sampleRate;
    }

    public static int getSampleRate(JSONObject json) {
        return readSampleRate(json);
    }

    /**
     * 获取匹配项中配置的阈值，未配置时使用配置记录的 priority，默认100
     */
    public long getThreshold(String entryKey, String uniqueArrayKey) {
        // An empty key returns the default 100 without any lookup.
        if (TextUtils.isEmpty(entryKey)) {
            return 100;
        }
        try {
            // This checks only presence, not the stale flag. getInt below still goes through
            // findConfigItem, which does reload stale keys.
            if (configs.get(entryKey) == null) {
                loadConfig(entryKey);
            }
            EventRecord config = configs.get(entryKey);
            if (config != null) {
                int minPriority = getInt(entryKey, uniqueArrayKey, Base64DecryptUtils.decrypt(new byte[]{}, 204), -1);
                // -1 doubles as "not configured". No matching item, no field, or a field that
                // really holds -1 all fall back to the record's priority; for example, a matched
                // item holding 20 returns 20.
                if (minPriority == -1) {
                    EventRecord entry = configs.get(entryKey);
                    if (entry != null) {
                        Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 100),
                                Base64DecryptUtils.decrypt(new byte[]{}, 39) + entry.priority);
                        return entry.priority;
                    }
                }
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 175),
                        HexDecryptUtils.decrypt(new byte[]{}, 215) + minPriority);
                return minPriority;
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 235),
                    Base64DecryptUtils.decrypt(new byte[]{}, 105) + e.toString());
        }
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 150));
        // Reached when the record could not be loaded or an exception was caught.
        return 100;
    }
}
