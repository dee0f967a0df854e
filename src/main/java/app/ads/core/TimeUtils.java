/*
 * Millisecond unit constants and an elapsed-time check against the wall clock.
 */
package app.ads.core;

public final class TimeUtils {
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    public static boolean isTimeExpired(long startMillis, long durationMillis) {
        // Strictly greater: with startMillis 1000 and durationMillis 500, the check turns true
        // only once the current time passes 1500.
        return System.currentTimeMillis() - startMillis > durationMillis;
    }
}
