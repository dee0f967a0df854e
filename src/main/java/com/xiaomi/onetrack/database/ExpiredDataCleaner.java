/*
 * Deletes stored event rows older than midnight seven days ago, as a Runnable that a background
 * thread can execute. It locks the database helper for the whole run, queries for matching rows
 * and deletes with the same selection only when some exist. It then logs the remaining row count
 * when debug logging is on.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.LogUtil;

import java.util.Calendar;

public class ExpiredDataCleaner implements Runnable {
    public final EventDatabase database;

    public ExpiredDataCleaner(EventDatabase eventDatabase) {
        this.database = eventDatabase;
    }

    @Override
    public void run() {
        // Holding the helper's monitor keeps other code that synchronizes on the same helper from
        // touching the database during the cleanup.
        synchronized (EventDatabase.getDbHelper(this.database)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventDatabase.getDbHelper(this.database).getWritableDatabase();
                // cutoff: midnight seven days ago
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // Field 6 is Calendar.DAY_OF_YEAR. Lenient calendars roll negative days into the
                // previous year, so day 3 minus 7 lands in late December.
                instance.set(6, instance.get(6) - 7);
                // Fields 11, 12 and 13 are hour of day, minute and second. Milliseconds are left
                // as they were, so a run at 14:30:05.250 on 10 March gives a cutoff of 3 March
                // 00:00:00.250.
                instance.set(11, 0);
                instance.set(12, 0);
                instance.set(13, 0);
                long timeInMillis = instance.getTimeInMillis();
                String selection = HexDecryptUtils.decrypt(new byte[]{}, 202);
                String[] selectionArgs = {Long.toString(timeInMillis)};
                // The query is only used to check whether any row matches before the delete runs.
                cursor = writableDatabase.query(Base64DecryptUtils.decrypt(new byte[]{}, 37), new String[0], selection, selectionArgs, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 163));
                if (cursor.getCount() != 0) {
                    // The delete reuses the selection and arguments from the query, so it removes
                    // the same set of rows.
                    int delete = writableDatabase.delete(Base64DecryptUtils.decrypt(new byte[]{}, 189), selection, selectionArgs);
                    LogUtil.info(Base64DecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 22) + delete);
                }
                if (LogUtil.debugEnabled) {
                    LogUtil.info(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 209) + this.database.getRowCount());
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, so the executing thread never sees an
                // exception from this task.
                LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 220) + e);
            } finally {
                // The cursor is closed here so that it is released on both the success path and
                // the failure path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
