/*
 * Keeps one shared Timer that periodically uploads queued offline events; startReporting schedules
 * the repeating upload, stopReporting cancels and clears the timer.
 */
package app.event.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.AppLog;
import app.core.db.OfflineEventQueue;
import app.core.net.ConfigStore;

import java.util.Timer;
import java.util.TimerTask;

public class ReportScheduler {

    public Timer timer;
    public static ReportScheduler instance;

    public ReportScheduler() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    /**
     * Lazily creates the shared instance on first call.
     */
    public static ReportScheduler getInstance() {
        if (instance == null) {
            instance = new ReportScheduler();
        }
        return instance;
    }

    /**
     * 启动定时上传
     */
    public void startReporting() {
        if (timer == null) {
            timer = new Timer();
        }
        // The interval is in seconds, so 30 means a first run after 30000 ms, then every 30000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 148));
                // Each tick hands the upload to the offline event queue.
                OfflineEventQueue.getInstance().uploadEvents();
            }
        }, ConfigStore.getInstance().getUploadInterval() * 1000, ConfigStore.getInstance().getUploadInterval() * 1000);
    }

    /**
     * 停止定时上传
     */
    public void stopReporting() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer rejects new tasks, so clearing it lets startReporting build a
            // fresh one.
            timer = null;
        }
    }
}
