/*
 * Uploads stored events in batches after checking that uploading is allowed, the device is
 * connected and rows exist. uploadPending runs checkPreconditions first. It then repeats rounds of
 * pruning expired rows, loading a batch, splitting it by HttpUtils.checkUrlAvailable and updating
 * the database. The run stops when a batch is empty or flagged last. Any Throwable ends the run
 * with a log entry instead of reaching the caller.
 */
package com.xiaomi.onetrack.scheduler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.storage.model.EventRecord;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CheckUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class UploadTask {
    private static final String TAG = null;

    public static void uploadPending() {
        try {
            if (!checkPreconditions()) return;
            byte[] tagBytes = new byte[]{
                    119, 54, 122, 65, 114, 77, 87, 114, 122, 74, 110, 112, 104, 101, 113, 76, 55, 52, 114, 52, 10
            };
            Logger2.log(Base64DecryptUtils.decrypt(tagBytes, 147), HexDecryptUtils.decrypt(new byte[]{}, 131));
            // retry runs from 0 through 20 inclusive, so at most 21 batches are handled per call;
            // anything still pending waits for the next scheduled upload.
            for (int retry = 0; retry <= 20; retry++) {
                // Pruning happens before each load, so each batch is read from the pruned table.
                EventDatabase.getInstance().deleteExpiredRows();
                CachedEvents results = EventDatabase.getInstance().loadPendingEvents();

                // A null result, a null list and an empty list all mean nothing is left to send,
                // which ends the run.
                if (results == null || results.events == null || results.events.size() <= 0) {
                    String tag = HexDecryptUtils.decrypt(new byte[]{}, 95);
                    byte[] messageBytes = new byte[]{
                            104, 106, 50, 99, 100, 77, 74, 120, 108, 119,
                            113, 114, 84, 47, 82, 67, 112, 84, 43, 55,
                            50, 114, 55, 122, 110, 80, 75, 98, 55, 52,
                            68, 121, 71, 114, 81, 69, 52, 86, 122, 74,
                            76, 90, 85, 118, 121, 71, 72, 98, 78, 73,
                            103, 69, 52, 87, 122, 102, 79, 111, 111, 77,
                            53, 70, 118, 80, 75, 114, 69, 118, 10
                    };
                    Logger2.log(tag, Base64DecryptUtils.decrypt(messageBytes, 96));
                    return;
                }

                ArrayList<Integer> results_200 = new ArrayList<Integer>();
                ArrayList<Integer> results_other = new ArrayList<Integer>();
                // Each record is grouped by the result of checkUrlAvailable on its app key. The
                // value from getType is what gets passed to the database as its id.
                for (EventRecord eventRecord : results.events) {
                    boolean available = HttpUtils.checkUrlAvailable(eventRecord.getAppKey());
                    int eventRecordId = eventRecord.getType();
                    if (available) {
                        results_200.add(eventRecordId);
                    } else {
                        results_other.add(eventRecordId);
                    }
                }

                // Ids in the true group are deleted and the rest go to markUploaded. For example,
                // a batch of 5 with 3 true results deletes 3 rows and marks 2.
                if (results_200.size() > 0) {
                    EventDatabase.getInstance().deleteByIds(results_200);
                }

                if (results_other.size() > 0) {
                    EventDatabase.getInstance().markUploaded(results_other);
                }

                // isLast ends the loop early; otherwise the next round loads the following batch.
                if (results.isLast) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 12));
                    return;
                }
            }
        } catch (Throwable e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 193) + e.getMessage());
        }
    }

    private static boolean checkPreconditions() {
        // The checks run in order, and the first failing one returns false, so later checks are
        // skipped.
        if (CheckUtils.check(HexDecryptUtils.decrypt(new byte[]{}, 154))) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 92));
            return false;
        }
        //没网不发送
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 30));
            return false;
        }
        // An empty table stops the run before any pruning, loading or network call.
        if (EventDatabase.getInstance().getRowCount() == 0L) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 132));
            return false;
        }
        return true;
    }
}
