/*
 * Keeps a clock corrected by an offset obtained from SntpClient. syncTime queries the configured
 * servers on a background task and, on the first success, records an elapsed-realtime reading
 * together with a corrected wall-clock time. getCurrentTime adds the time elapsed since that pair
 * to the stored wall clock, and uses the device clock until a sync has happened. The static
 * setters let the inner task write the instance fields.
 */
package app.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Date;

import app.task.TaskExecutor;

public class TimeSyncManager {
    public static String TAG = "DNTimeUtils";
    public static TimeSyncManager instance;
    public long lastSyncElapsed;
    public long lastSyncWallClock;
    /**
     * Empty by default, so syncTime contacts no server until this array is replaced.
     */
    public String[] servers = new String[0];
    public boolean synced = false;

    public static long setLastSyncElapsed(TimeSyncManager manager, long lastSyncElapsed) {
        manager.lastSyncElapsed = lastSyncElapsed;
        return lastSyncElapsed;
    }

    public static String[] getServers(TimeSyncManager manager) {
        return manager.servers;
    }

    public static TimeSyncManager getInstance() {
        if (instance == null) {
            instance = new TimeSyncManager();
        }
        return instance;
    }

    public static long setLastSyncWallClock(TimeSyncManager manager, long lastSyncWallClock) {
        manager.lastSyncWallClock = lastSyncWallClock;
        return lastSyncWallClock;
    }

    public Date getCurrentTime() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (this.lastSyncElapsed == 0) {
            // Before any sync, this works out to roughly System.currentTimeMillis(), because the
            // two elapsedRealtime readings nearly cancel.
            return new Date((System.currentTimeMillis() - SystemClock.elapsedRealtime()) + elapsedRealtime);
        }
        // For example, a sync at elapsed 1,000 with wall clock 50,000, read now at elapsed 4,000,
        // gives 53,000. Basing the result on the monotonic clock keeps it unaffected by later
        // changes to the device clock.
        return new Date((elapsedRealtime - this.lastSyncElapsed) + this.lastSyncWallClock);
    }

    public void syncTime() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SntpClient sntpClient = new SntpClient();
                for (String requestTime : TimeSyncManager.getServers(TimeSyncManager.this)) {
                    // Servers are tried in array order with a timeout argument of 30000. The first
                    // success ends the loop, and if every server fails, no field changes.
                    if (sntpClient.requestTime(requestTime, 30000)) {
                        long ntpTimeMillis = sntpClient.getNtpTimeMillis();
                        // This value is converted to seconds only for the log line below; the
                        // stored values come from the clock offset instead.
                        ntpTimeMillis = ((SystemClock.elapsedRealtime() + ntpTimeMillis) - sntpClient.getElapsedRealtimeAtSync()) / 1000;
                        AppLog.debugMessage(TimeSyncManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 46) + ntpTimeMillis);
                        TimeSyncManager.setLastSyncElapsed(TimeSyncManager.this, SystemClock.elapsedRealtime());
                        // The stored wall clock is the device time shifted by the measured offset,
                        // paired with the elapsed reading taken just before it.
                        TimeSyncManager.setLastSyncWallClock(TimeSyncManager.this, System.currentTimeMillis() + sntpClient.getClockOffset());
                        TimeSyncManager.this.synced = true;
                        return;
                    }
                }
            }
        });
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
