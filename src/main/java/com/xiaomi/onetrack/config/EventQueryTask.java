/*
 * Looks up one stored event row whose selection is bound to recordId and turns it into an
 * EventRecord. The lookup runs through call(), so it can be handed to an executor. queryRecord
 * opens the database through ConfigManager3's helper, reads at most the first matching row, parses
 * its extras JSON and takes the priority from those extras. It returns null when the query fails,
 * no row matches or reading a row throws. The cursor is closed on each of those paths.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.LogUtil;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class EventQueryTask implements Callable {
    public final ConfigManager3 dbHelper;
    public final String recordId;

    /**
     * The constructor only stores the two values; the query does not run until call() or
     * queryRecord() is invoked.
     */
    public EventQueryTask(ConfigManager3 configDatabaseManager, String recordId) {
        this.dbHelper = configDatabaseManager;
        this.recordId = recordId;
    }

    @Override
    public Object call() throws Exception {
        // The result is either a filled EventRecord or null, never a partial record.
        return queryRecord();
    }

    public EventRecord queryRecord() throws Exception {
        Cursor query;
        try {
            String selection = Base64DecryptUtils.decrypt(new byte[]{}, 127);
            String[] selectionArgs = new String[]{this.recordId};
            // Opening the database happens inside this try, so a failure to open it or to run the
            // query is logged and turned into a null result; no cursor exists yet on that path.
            SQLiteDatabase sQLiteDatabase = ConfigManager3.getDbHelper(this.dbHelper).getWritableDatabase();
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 57);
            // A null projection returns every column, and the four columns read below are then
            // looked up by name.
            query = sQLiteDatabase.query(decrypt, null, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
            LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 13), e.getMessage());
            return null;
        }
        EventRecord eventRecord = null;
        // set when reading the cursor failed with an exception
        boolean failed = false;
        try {
            try {
                // Indexes are resolved once before reading. A missing column gives -1, and a read
                // with -1 that throws is handled by the catch below.
                int columnIndex = query.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 236));
                int columnIndex2 = query.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 139));
                int columnIndex3 = query.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 131));
                int columnIndex4 = query.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 133));
                // Only the first matching row is read; any further rows are ignored.
                if (query.moveToNext()) {
                    eventRecord = new EventRecord();
                    eventRecord.key = query.getString(columnIndex);
                    String string = query.getString(columnIndex2);
                    // An empty or null extras column leaves extras null rather than parsing it.
                    // Malformed JSON throws, and the catch below drops the whole record.
                    if (!TextUtils.isEmpty(string)) {
                        eventRecord.extras = new JSONObject(string);
                    }
                    // The priority depends on extras, so it has to be computed after extras is
                    // parsed.
                    eventRecord.priority = ConfigManager3.getSampleRate(eventRecord.extras);
                    eventRecord.content = query.getString(columnIndex3);
                    eventRecord.timestamp = query.getLong(columnIndex4);
                }
            } catch (Exception e4) {
                // Any fields filled before the failure are thrown away, because the failed branch
                // below returns null.
                failed = true;
                LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 13), e4.getMessage());
            }
        } catch (Throwable th) {
            if (query != null) {
                try {
                    query.close();
                } catch (Exception e6) {
                    LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 61));
                }
            }
            throw th;
        }
        // On the failure path the cursor is closed and null is returned, even if closing also
        // fails.
        if (failed) {
            if (query == null) {
                return null;
            }
            try {
                query.close();
                return null;
            } catch (Exception e5) {
                LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 197));
                return null;
            }
        }
        if (eventRecord != null) {
            if (query != null) {
                try {
                    query.close();
                } catch (Exception e2) {
                    LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 114));
                }
            }
            return eventRecord;
        }
        // No row matched, so the cursor is closed and null is returned.
        if (query == null) {
            return null;
        }
        try {
            query.close();
            return null;
        } catch (Exception e3) {
            LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 83));
            return null;
        }
    }
}
