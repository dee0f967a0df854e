/*
 * Stores analytics event records in a SQLite table through a single shared instance and hands them
 * back in batches for upload. Incoming payloads are queued on the BackgroundExecutor as a
 * PostTask, and insertRecord writes them as rows. loadPendingEvents returns up to 100 rows that
 * shouldRetry accepts from their status and age. markUploaded and deleteByIds then update or
 * remove rows by id. deleteExpiredRows is queued once when the instance is built. The row-changing
 * methods and loadPendingEvents lock on dbHelper, while clearAll and getRowCount take no lock and
 * are reached from inside those locked blocks.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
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
import com.xiaomi.onetrack.storage.executor.BackgroundExecutor;
import com.xiaomi.onetrack.storage.model.EventRecord;
import com.xiaomi.onetrack.scheduler.CachedEvents;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventDatabase {

    private static final String TABLE_REPORT = null;
    private static final String TABLE_NAME = null;
    private static final int MAX_DAYS = 7;
    private static final int MAX_AGE_SECONDS = 300;
    private static final int MAX_CACHE_SIZE = 204800;
    /**
     * shouldRetry never accepts a row whose status is at or above this value, and
     * deleteExpiredRows passes the same value as its where-clause argument.
     */
    private static final int MAX_RETRY_LEVEL = 4;
    /**
     * Has the same value as the literal cap of 100 in loadPendingEvents' loop, which does not read
     * this field.
     */
    private static final int MAX_BATCH_SIZE = 100;
    private static EventDatabase sInstance = null;
    // Database open/upgrade helper
    private final DbHelper dbHelper;

    /**
     * Takes its context from AppContext rather than from any argument. It builds the helper and
     * queues expired-row cleanup, so each instance schedules that cleanup exactly once.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        dbHelper = new DbHelper(context);
        initDatabase();
    }

    /**
     * Creates the instance on first use through init. init's context parameter is never read,
     * because the constructor fetches its own context.
     */
    public static EventDatabase getInstance() {
        if (sInstance == null) {
            init(AppContext.getContext());
        }
        return sInstance;
    }

    /**
     * The second null check inside the class lock stops two threads that both passed the first
     * check from each building an instance.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (EventDatabase.class) {
                if (sInstance == null) {
                    sInstance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Returns at once without touching the database. Anything thrown while posting is caught and
     * logged, so the caller never learns that the post failed.
     */
    public void postEvent(EventPayload event) {
        try {
            BackgroundExecutor.post(new PostTask(this, event));
        } catch (Throwable e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 238),
                    Base64DecryptUtils.decrypt(new byte[]{}, 165) + e.getMessage());
        }
    }

    /**
     * Static bridge that lets code holding an EventDatabase reach the private insert method.
     */
    public static long insert(EventDatabase db, EventRecord record) {
        return db.insertRecord(record);
    }

    /**
     * Returns the new row id, or -1 when the record is invalid or anything is thrown.
     * SQLiteDatabase.insert also returns -1 on its own failure. Five record fields are written:
     * type, app key, token, timestamp and retry count.
     */
    private long insertRecord(EventRecord record) {
        synchronized (dbHelper) {
            try {
                // Invalid records are rejected before the database is opened.
                if (!record.isValid()) {
                    Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 137),
                            Base64DecryptUtils.decrypt(new byte[]{}, 16) + record.getToken());
                    return -1L;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 142), record.getType());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 108), record.getAppKey());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 91), record.getToken());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), record.getTimestamp());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), record.getRetryCount());
                long newRowId = db.insert(Base64DecryptUtils.decrypt(new byte[]{}, 199), null, values);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 101),
                        Base64DecryptUtils.decrypt(new byte[]{}, 240) + newRowId);
                // The row count runs an extra COUNT query, so it is only made when debug logging
                // is on. It is safe to call here because this thread already holds the helper
                // lock.
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 229),
                            HexDecryptUtils.decrypt(new byte[]{}, 241) + getRowCount());
                }
                return newRowId;
            } catch (Throwable e) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 127),
                        Base64DecryptUtils.decrypt(new byte[]{}, 158) + e.getMessage());
                return -1L;
            }
        }
    }

    /**
     * Scans every row in the configured sort order and keeps those shouldRetry accepts, stopping
     * after 100. It returns their count, the list and a no-more flag, or null after any exception.
     */
    public CachedEvents loadPendingEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                String table = HexDecryptUtils.decrypt(new byte[]{}, 145);
                String sortOrder = HexDecryptUtils.decrypt(new byte[]{}, 1);
                cursor = db.query(table, null, null, null, null, null, sortOrder);
                int columnIndexId = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 16));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 43));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 237));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{81, 84, 100, 83, 80, 69, 103, 88,
                        101, 82, 104, 49, 69, 65, 61, 61, 10}, 36));
                int columnIndexTime = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 100));
                int columnIndexContent = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 73));
                int columnIndexStatus = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                ArrayList<EventRecord> events = new ArrayList<>();
                int listCount = 0;
                // Taking the time once means every row in the scan is judged against the same
                // instant.
                long now = System.currentTimeMillis();
                while (cursor.moveToNext()) {
                    int status = cursor.getInt(columnIndexStatus);
                    long timestamp = cursor.getLong(columnIndexTime);
                    if (shouldRetry(now, timestamp, status)) {
                        int id = cursor.getInt(columnIndexId);
                        String content = cursor.getString(columnIndexContent);

                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setAppKey(content);
                        eventRecord.setType(id);
                        eventRecord.setTimestamp(timestamp);
                        eventRecord.setRetryCount(status);
                        events.add(eventRecord);
                        listCount++;
                        // Breaking here leaves the cursor on the 100th accepted row rather than
                        // past the end, which is what the isAfterLast check below relies on.
                        if (listCount >= 100) {
                            break;
                        }
                    }
                }
                // true when no further rows are left behind the loaded batch
                boolean noMore = true;
                if (events.size() > 0) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 62),
                            Base64DecryptUtils.decrypt(new byte[]{}, 44) + events.size());
                    // isAfterLast is true only when the loop ran out of rows. After a break at 100
                    // it is false, so noMore becomes false even if every remaining row would fail
                    // shouldRetry. When nothing was accepted, noMore stays true.
                    if (!cursor.isAfterLast()) {
                        noMore = false;
                    } else {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 24),
                                HexDecryptUtils.decrypt(new byte[]{}, 172));
                    }
                }
                CachedEvents cachedEvents = new CachedEvents(listCount, events, noMore);
                return cachedEvents;
            } catch (SQLiteBlobTooBigException t) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 193),
                        Base64DecryptUtils.decrypt(new byte[]{}, 115), t);
                clearAll();
            } catch (Exception e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 22), "", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached only after one of the exceptions above was caught.
            return null;
        }
    }

    /**
     * A status of zero or less is eligible at once. Statuses 1 to 3 must wait
     * UploadConfig.getInterval(status - 1). For example, status 1 with an interval of 3000 and a
     * gap of 5000 between now and timestamp returns true. Because of abs, a timestamp that lies
     * ahead of now counts its distance the same way.
     */
    public boolean shouldRetry(long now, long timestamp, int nrTimes) {
        if (nrTimes <= 0) {
            return true;
        }
        if (nrTimes < MAX_RETRY_LEVEL) {
            int interval = (UploadConfig.getInterval(nrTimes - 1));
            return Math.abs(now - timestamp) >= interval;
        } else {
            return false;
        }
    }

    /**
     * Builds one where clause from a prefix, the first id, a separator before each further id and
     * a closing suffix. It returns the number of rows deleted, or 0 for null or empty input or
     * after an exception.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            // Checked before ids.get(0) is read, so an empty list cannot throw an index error.
            if (ids == null || ids.size() == 0) return 0;
            int rt = 0;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Starting capacity assumes each id is as long as the first one plus one separator
                // character, plus 16 for the fixed text. For 3 ids where the first is 42, that is
                // 3 * 3 + 16 = 25. The builder grows if this estimate is short.
                int bufSize = ids.size() * (1 + Long.toString(ids.get(0)).length()) + 16;
                StringBuilder sb = new StringBuilder(bufSize);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 181))
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 53)).append(ids.get(0));
                int idNr = ids.size();
                for (int i = 1; i < idNr; i++) {
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 67)).append(ids.get(i));
                }
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 255));
                rt = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 255), sb.toString(), null);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 64),
                        Base64DecryptUtils.decrypt(new byte[]{}, 139) + rt);
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 142),
                            HexDecryptUtils.decrypt(new byte[]{}, 160) + getRowCount());
                }
            } catch (Exception e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 134),
                        HexDecryptUtils.decrypt(new byte[]{}, 66) + e);
            }
            return rt;
        }
    }


    /**
     * Runs one formatted statement per id inside a single transaction, so the updates commit
     * together or are all rolled back. Null or empty input returns before the database is opened.
     */
    public void markUploaded(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids == null || ids.size() <= 0) return;
                Base64DecryptUtils.decrypt(new byte[]{}, 175);
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    for (int id : ids) {
                        String sqlType = String.format(HexDecryptUtils.decrypt(new byte[]{}, 206),
                                Base64DecryptUtils.decrypt(new byte[]{}, 237),
                                HexDecryptUtils.decrypt(new byte[]{}, 253),
                                HexDecryptUtils.decrypt(new byte[]{}, 47),
                                HexDecryptUtils.decrypt(new byte[]{}, 71), id);
                        db.execSQL(sqlType);
                    }
                    // Reached only if every execSQL succeeded. endTransaction in the finally block
                    // commits when this flag is set and rolls back otherwise.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 206),
                            Base64DecryptUtils.decrypt(new byte[]{}, 220) + e.getMessage());
                } finally {
                    if (db != null) {
                        try {
                            db.endTransaction();
                            // Closes the helper's database. A later getWritableDatabase or
                            // getReadableDatabase call on the helper opens it again.
                            db.close();
                        } catch (Exception e) {
                            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 137),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 44) + e.getMessage());
                        }
                    }
                }
            } catch (Throwable t) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 30),
                        Base64DecryptUtils.decrypt(new byte[]{}, 116) + t.getMessage());
            }
        }
    }

    /**
     * Queues an ExpiredDataCleaner that holds this instance. The constructor calls this method.
     */
    public void initDatabase() {
        BackgroundExecutor.post(new ExpiredDataCleaner(this));
    }

    /**
     * Checks with a query whether any row matches the where clause bound to MAX_RETRY_LEVEL, and
     * only then deletes with the same clause and arguments. Exceptions are logged at info level.
     */
    public void deleteExpiredRows() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String whereClause = Base64DecryptUtils.decrypt(new byte[]{}, 202);
                // Long.toString(4) yields the single bound argument "4".
                String[] whereArgs = new String[]{Long.toString(MAX_RETRY_LEVEL)};
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 185), new String[]{}, whereClause,
                        whereArgs, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 1));
                // The query only tests whether rows match; its empty projection reads no columns.
                if (cursor.getCount() != 0) {
                    int count = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 50), whereClause, whereArgs);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{19, 119, 58, 85, 59, 82, 38, 73, 59, 118,
                                    23, 121, 24, 127, 26, 104}, 82),
                            HexDecryptUtils.decrypt(new byte[]{}, 41) + count);
                }
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 18),
                            HexDecryptUtils.decrypt(new byte[]{}, 60) + getRowCount());
                }
            } catch (Exception e) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 117),
                        HexDecryptUtils.decrypt(new byte[]{}, 71) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Takes no lock of its own and depends on its caller holding dbHelper. A null where clause
     * deletes every row in the table, and a failure is only printed.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 3), null, null);

            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 193),
                    HexDecryptUtils.decrypt(new byte[]{}, 232));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not synchronized. Inside this class it is called only from blocks that already hold the
     * helper lock.
     */
    public long getRowCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        long rows = DatabaseUtils.queryNumEntries(db, HexDecryptUtils.decrypt(new byte[]{}, 45));
        return rows;
    }

    /**
     * Gives outside code the same helper instance that this class's methods lock on.
     */
    public static DbHelper getDbHelper(EventDatabase database) {
        return database.dbHelper;
    }

    /**
     * OneTrack 数据存储持久化类
     */
    public static class DbHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = null;
        /**
         * Raising this number would make SQLiteOpenHelper call onUpgrade, whose body is empty.
         */
        private static final int DATABASE_VERSION = 1;
        // Database table
        public static final String TABLE_EVENT = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_EXTRA2 = null;


        public DbHelper(Context context) {
            // Opens the database under a name resolved at runtime with the default cursor factory.
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 54), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs a single creation statement the first time the database file is created.
            String createEventStateTable = HexDecryptUtils.decrypt(new byte[]{}, 87);
            db.execSQL(createEventStateTable);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }


}
