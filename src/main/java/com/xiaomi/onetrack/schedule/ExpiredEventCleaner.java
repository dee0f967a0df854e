/*
 * Deletes stored events that fall before a cutoff, then sets UploadConfig's enabled flag from how
 * many events remain. The whole run holds the store helper's monitor, so other code locking that
 * same helper cannot run between the query and the delete.
 */
package com.xiaomi.onetrack.schedule;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadConfig;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

/**
This is responsible for deleting stored trace events against a cutoff of midnight seven days ago,
then updating the upload config from the remaining event count.
 * */
public class ExpiredEventCleaner implements Runnable {
    public final EventStore storage;

    public ExpiredEventCleaner(EventStore storage) {
        this.storage = storage;
    }

    @Override
    public void run() {
        synchronized (EventStore.getHelper(storage)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getHelper(storage).getWritableDatabase();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // Calendar fields 6, 11, 12 and 13 are DAY_OF_YEAR, HOUR_OF_DAY, MINUTE and
                // SECOND. For example, a run at 15:42 on day 100 gives a cutoff of day 93 at
                // 00:00, and a lenient Calendar carries day values below 1 back into the previous
                // year.
                cal.set(6, cal.get(6) - 7);
                cal.set(11, 0);
                cal.set(12, 0);
                cal.set(13, 0);
                long expireTime = cal.getTimeInMillis();
                String selection = Base64DecryptUtils.decrypt(new byte[]{}, 43);
                String[] selectionArgs = {Long.toString(expireTime)};
                // This query with an empty projection only counts matching rows. The delete runs
                // with the same selection and argument, and only when that count is non-zero.
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 61), new String[0], selection, selectionArgs, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 103));
                if (cursor.getCount() != 0) {
                    int deletedEventCount = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 82), selection, selectionArgs);
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 191) + deletedEventCount);
                }
                // The count comes from the EventStore singleton, not from the store passed in, and
                // the flag is set true only when the count is zero.
                long count = EventStore.getInstance().getEventCount();
                UploadConfig.setEnabled(count == 0);
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 61) + count);
            } catch (Exception e) {
                // Failures are logged at debug level, and the config is left unchanged if they
                // happen before setEnabled.
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 198) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
