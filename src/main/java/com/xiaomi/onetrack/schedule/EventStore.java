/*
 * Stores analytics events in a local SQLite table and reads them back in size-limited batches for
 * upload, keeping each event's extra JSON AES-encrypted at rest. A lazily created singleton owns
 * one DatabaseHelper, and writeEvent and deleteEvents both lock on that helper object. init builds
 * the instance, which posts an ExpiredEventCleaner to WorkerHandler, then registers a static
 * broadcast receiver. queryEvents decrypts rows into a PendingBatch and removes rows it cannot
 * decrypt through deleteEvents. UploadConfig is disabled after each successful insert and
 * re-enabled by deleteEvents only once the table is empty.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadConfig;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.crypto.AesUtils;
import com.xiaomi.onetrack.crypto.ByteStringCodec;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件存储类
 */
public class EventStore {

    private static final boolean DEBUG = false;
    private static final int MAX_ROWS = 300;
    private static final String PREFERENCE_KEY;
    private static final String DATA_KEY;
    /**
     * Compared against the summed length of decrypted JSON strings, counted in characters rather
     * than bytes.
     */
    private static final int MAX_BATCH_CHARS = 300 * 1024;// 单次读取的最大字符数，300k
    private static final int RETENTION_DAYS = 7;
    /**
     * Checked against the encrypted blob, not the plain JSON text.
     */
    private static final int MAX_VALUE_BYTES = 200 * 1024;// 单条事件最大字节，200KB

    /**
     * Also serves as the lock that serializes writes and deletes.
     */
    private DatabaseHelper helper;
    private static EventStore instance;

    static {
        PREFERENCE_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 25);

        byte[] bt = new byte[]{
        };
        DATA_KEY = HexDecryptUtils.decrypt(bt, 25);
    }
    /**
     * Private, so instances come only from init. The helper does not open the database here,
     * because SQLiteOpenHelper opens lazily on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private EventStore() {
        Context c = AppContext.getContext();

        helper = new DatabaseHelper(c);

        scheduleInit();
    }

    /**
     * Gives outside code the same helper, and with it the same database and lock object.
     */
    public static DatabaseHelper getHelper(EventStore o) {
        return o.helper;
    }

    /**
     * Registers the single shared eventReceiver for two actions.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 49));
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 5));

        // From API 33 the overload taking an export flag exists; RECEIVER_EXPORTED lets broadcasts
        // from other apps reach the receiver.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(eventReceiver, filter, android.content.Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(eventReceiver, filter);
        }
    }

    /**
     * 删除所有事件
     */
    private void clearEvents() {
        // Deletes every row, since the where clause is null. Failures are printed and swallowed,
        // so callers carry on.
        try {
            helper.getWritableDatabase().delete(
                    Base64DecryptUtils.decrypt(new byte[]{}, 164), null, null);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 163),
                    Base64DecryptUtils.decrypt(new byte[]{}, 92));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取事件数量
     */
    public long getEventCount() {
        // Counts all rows with no filter, using COUNT(*) through DatabaseUtils.
        long count = DatabaseUtils.queryNumEntries(helper.getReadableDatabase(),
                HexDecryptUtils.decrypt(new byte[]{}, 27));
        return count;
    }

    /**
     * Static bridge to writeEvent, which stores the event synchronously on the calling thread.
     */
    public static void insertEvent(EventStore eventStore,
                                   EventPayload eventPayload) {
        eventStore.writeEvent(eventPayload);

    }

    /**
     * If no instance exists yet, the first caller also triggers receiver registration and cleanup
     * scheduling.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContext.getAppContext());
        }
        return instance;
    }

    /**
     * 存储事件
     */
    private void writeEvent(EventPayload payload) {
        // Held for the whole write so an insert cannot interleave with deleteEvents' delete, count
        // and UploadConfig update.
        synchronized (helper) {
            if (!payload.isValid()) {
                // 当前payload非法
                Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 206),
                        Base64DecryptUtils.decrypt(new byte[]{}, 255)
                                + payload.getChannel());
                return;
            }

            SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 89),
                    payload.getEventName());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), payload.getPackageName());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 220), payload.getChannel());

            values.put(HexDecryptUtils.decrypt(new byte[]{}, 151), payload.getType2());
            // Stores the wall-clock time at which the row was written, in milliseconds.
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 50), System.currentTimeMillis());

            // 将extra内容使用对称加密后存储
            byte[] bytes = encryptPayload(payload.getExtra().toString());

            // 当前事件大于200K则丢弃并打印错误日志
            if (bytes == null || bytes.length > MAX_VALUE_BYTES) {
                // Also reached when encryption returns null. In either case no row is inserted.
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 173),
                        HexDecryptUtils.decrypt(new byte[]{}, 230));
                return;
            }

            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), bytes);

            // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
            long result = sqLiteDatabase.insert(
                    Base64DecryptUtils.decrypt(new byte[]{}, 237), null, values);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 47),
                    HexDecryptUtils.decrypt(new byte[]{}, 114) + String.valueOf(result));

            if (result != -1) {
                // The extra COUNT query runs only when debug logging is on.
                if (Logger2.isDebug) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 205),
                            Base64DecryptUtils.decrypt(new byte[]{}, 171)
                                    + getEventCount());
                }

                // 保存当前事件时间戳
                long eventTimestamp = System.currentTimeMillis();
                // The last-event time is saved only for one specific channel value. It comes from
                // a second clock read, so it can differ slightly from the stored time column.
                if (Base64DecryptUtils.decrypt(new byte[]{}, 92)
                        .equals(payload.getChannel())) {
                    PreferenceUtil.setLastEventTime(eventTimestamp);
                }

                // Disables UploadConfig after every stored event; deleteEvents re-enables it only
                // when no rows remain.
                UploadConfig.setEnabled(false);
            }
        }
    }

    /**
     * Double-checked locking on the class. Once an instance exists, later calls do nothing,
     * including calls with a different context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                    registerReceiver(context);
                }
            }
        }
    }

    /**
     * Has a fixed version of 1, and onCreate builds the schema.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 163);
        private static final int DATABASE_VERSION = 1;

        public static final String COLUMN_ID = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_NAME = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_TAG = null;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created.
            db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 72));
        }

        /**
         * Stays empty because the version never rises above 1, so no migration path exists.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }

    /**
     * Synchronizes on this instance, a different lock from helper, and only while posting. The
     * task itself runs later on WorkerHandler's thread.
     */
    public synchronized void postEvent(EventPayload eventPayload) {
        WorkerHandler.post(new EventUploadTask(this, eventPayload));
    }

    /**
     * Class initialization completes before init can call registerReceiver, so this field is
     * always set by then.
     */
    private static BroadcastReceiver eventReceiver = new EventReceiver();

    /**
     * Decodes rows in the query's order until the character budget is reached. Rows that do not
     * decode are collected and deleted afterward. Returns null when the first decodable row's
     * priority value exceeds the requested priority, when no row decodes, or on any error.
     */
    public PendingBatch queryEvents(int priority) {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(
                    Base64DecryptUtils.decrypt(new byte[]{}, 11),
                    null, null, null, null, null,
                    HexDecryptUtils.decrypt(new byte[]{}, 17));
            int idIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 172));
            int nameIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 13));
            int channelIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 180));
            int isAppIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 55));
            int priorityIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 252));
            int eventIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 9));

            int sizeIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 195));
            JSONArray jsonArray = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            int totalSize = 0;
            boolean isFirst = true;
            int count = 0;
            ArrayList<Long> badIds = new ArrayList<>();
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(idIndex);
                long timestamp = cursor.getLong(sizeIndex);

                String eventName = cursor.getString(nameIndex);

                String channel = null;
                byte[] blob = cursor.getBlob(eventIndex);
                if (null != blob) {
                    channel = decryptPayload(blob);
                }
                // Null means either a null blob or a failed decryption, and such a row is marked
                // for deletion.
                if (channel == null) {
                    badIds.add(eventId);
                    continue;
                }

                // 检查第一个事件的优先级是否允许
                if (isFirst) {
                    // Only the first decodable row is gated; later rows are added whatever their
                    // priority. This early return skips deleting any bad rows collected so far.
                    int _priority = cursor.getInt(priorityIndex);
                    if (_priority > priority) {
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 62),
                                Base64DecryptUtils.decrypt(new byte[]{}, 127)
                                        + priority
                                        + HexDecryptUtils.decrypt(new byte[]{}, 157)
                                        + _priority);
                        return null;
                    }
                    isFirst = false;
                }
                // 解析失败时整个查询返回null
                JSONObject json = new JSONObject(channel);
                try {
                    jsonArray.put(json);
                    ids.add(eventId);
                    count++;
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 22),
                            Base64DecryptUtils.decrypt(new byte[]{}, 230), e);
                }

                // The row that crosses the limit has already been added, so a batch can exceed the
                // budget by one event. Example: with 100,000-character rows, the totals run
                // 100,000, 200,000, 300,000 and then 400,000, which is at least 307,200, so the
                // loop stops with four events.
                totalSize += channel.length();

                if (totalSize >= MAX_BATCH_CHARS) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 8),
                            HexDecryptUtils.decrypt(new byte[]{}, 149) + totalSize);
                    break;
                }
            }
            // Runs even when no row decoded, so bad rows are removed before null is returned.
            deleteEvents(badIds);
            if (ids.size() > 0) {
                boolean hasMore;
                // If the loop exhausted the cursor, hasMore is true. After a break, the cursor
                // still points at the row that crossed the limit, so hasMore comes from that row's
                // priority.
                if (cursor.isAfterLast()) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 103),
                            Base64DecryptUtils.decrypt(new byte[]{}, 76));
                    hasMore = true;
                } else {
                    hasMore = cursor.getInt(priorityIndex) > priority;
                }
                return new PendingBatch(jsonArray, count, ids, hasMore);
            } else {
                return null;
            }
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 103),
                    Base64DecryptUtils.decrypt(new byte[]{}, 59), e);
            clearEvents();
        } catch (Exception e) {
            // Other failures, including JSON parse errors from new JSONObject, end here and the
            // method returns null.
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 32), "", e);
        } finally {
            // Closes the cursor on every path, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Runs once from the constructor. Because it is public, it can also be queued again from
     * elsewhere.
     */
    public void scheduleInit() {
        WorkerHandler.post(new ExpiredEventCleaner(this));
    }

    /**
     * 删除事件
     */
    public int deleteEvents(ArrayList<Long> ids) {
        // Takes the same lock as writeEvent. A null or empty list returns 0 without touching the
        // database.
        synchronized (helper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            int size = 0;
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                // Initial capacity is 16 plus the first id's digit count plus one, multiplied by
                // the number of ids. For three ids starting at 1234 this gives 16 + 5 × 3 = 31
                // characters, and the builder grows if later ids are longer.
                StringBuilder sb = new StringBuilder(16
                        + (1 + Long.toString(ids.get(0)).length()) * ids.size());
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 44)).append(HexDecryptUtils.decrypt(new byte[]{}, 163));
                // Ids are appended as decimal numbers between fixed text pieces, so the clause
                // needs no bind arguments.
                sb.append(ids.get(0));
                for (int i = 1, l = ids.size(); i < l; i++) {
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 120)).append(ids.get(i));
                }
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 52));
                size = database.delete(Base64DecryptUtils.decrypt(new byte[]{}, 3),
                        sb.toString(), null);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{
                                69, 50, 85, 65, 98, 104, 112, 88, 78, 108, 103, 53, 88, 106, 116, 74, 10,
                        }, 86),
                        Base64DecryptUtils.decrypt(new byte[]{}, 182) + size);
                // Counts the rows left while still holding the lock, so the enabled flag matches
                // the table at this moment.
                long leftCount = EventStore.getInstance().getEventCount();
                UploadConfig.setEnabled(leftCount == 0);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 183),
                        Base64DecryptUtils.decrypt(new byte[]{}, 215) + leftCount);
                return size;
            } catch (Exception e) {
                // On failure the method returns 0 and leaves UploadConfig unchanged.
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 106),
                        Base64DecryptUtils.decrypt(new byte[]{}, 30) + e);
            }
            return 0;
        }
    }

    /**
     * 使用对称加密
     */
    public static byte[] encryptPayload(String srcStr) {
        // The key is the hex string of ByteStringCodec's key bytes, recomputed on every call. The
        // text is encoded with the platform default charset, and decryptPayload uses the same
        // charset and key derivation.
        String keyResult = DigestUtils.bytesToHexString(ByteStringCodec.getKeyBytes(), true);
        byte[] data = AesUtils.encryptBytes(srcStr.getBytes(), keyResult.getBytes());
        return data;
    }

    /**
     * 使用对称解密
     */
    public static String decryptPayload(byte[] blobData) {
        String keyResult = DigestUtils.bytesToHexString(ByteStringCodec.getKeyBytes(), true);
        byte[] data = AesUtils.decryptBytes(blobData, keyResult.getBytes());
        // A null result from decryptBytes is passed on, and queryEvents treats that row as bad and
        // deletes it.
        String str = data == null ? null : new String(data);
        return str;
    }
}
