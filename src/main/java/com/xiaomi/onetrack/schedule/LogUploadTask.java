/*
 * Passes each stored log entry's channel and message to the callback in file order, then deletes
 * every log file and clears DiskLogger's uploading flag.
 */
package com.xiaomi.onetrack.schedule;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.json.JSONObject;

/**
This is responsible for handing stored log entries to the upload callback and then deleting the log files
 * */
public final class LogUploadTask implements Runnable {
    public final UploadCallback callback;

    public LogUploadTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> logList = DiskLogger.readLogs();
            // readLogs returns at most the newest 100 entries, and entries beyond those are
            // deleted below without reaching the callback. Missing fields reach the callback as
            // empty strings through optString.
            if (logList != null && logList.size() > 0) {
                for (JSONObject log : logList) {
                    String logChannel = log.optString(Base64DecryptUtils.decrypt(new byte[]{}, 90));
                    String logMessage = log.optString(HexDecryptUtils.decrypt(new byte[]{}, 164));
                    callback.onLog(logChannel, logMessage);
                }
            }
            // If the callback throws, the rest of the loop and this deletion are skipped, so the
            // files remain.
            DiskLogger.deleteLogs(true);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 121) + e.toString());
        }
        // This sits after the try block, so the flag is cleared even after a caught exception,
        // which lets uploadLogs queue a new task.
        DiskLogger.setUploading(false);
    }
}
