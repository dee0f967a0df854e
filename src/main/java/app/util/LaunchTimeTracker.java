/*
 * Tracks the time since first install, stored persistently in KvStore, and the time since session
 * start, held in memory on a singleton. init() runs at launch: it stores the install time once and
 * restarts the session clock.
 */
package app.util;

import android.os.SystemClock;

/**
 * Install time (kept in KvStore) and the start of this session.
 */
public final class LaunchTimeTracker {
    private static final String KEY_INSTALL_TIME = "launch_install_time";
    private static final LaunchTimeTracker INSTANCE = new LaunchTimeTracker();

    /**
     * Set at class load, so a session is measured even if init is never called. elapsedRealtime
     * ignores wall-clock changes.
     */
    private long sessionStart = SystemClock.elapsedRealtime();

    public static LaunchTimeTracker obtain() {
        return INSTANCE;
    }

    public void init() {
        // Zero marks a time never stored, so only the first init writes it.
        if (KvStore.getLong(KEY_INSTALL_TIME, 0L) == 0L) {
            KvStore.putLong(KEY_INSTALL_TIME, System.currentTimeMillis());
        }
        sessionStart = SystemClock.elapsedRealtime();
    }

    public long getMillisSinceInstall() {
        long installTime = KvStore.getLong(KEY_INSTALL_TIME, 0L);
        // Gives 0 until init has stored an install time.
        return installTime == 0L ? 0L : System.currentTimeMillis() - installTime;
    }

    public int getSecondsSinceSessionStart() {
        // Truncated to whole seconds: 1999 ms gives 1.
        return (int) ((SystemClock.elapsedRealtime() - sessionStart) / 1000);
    }
}
