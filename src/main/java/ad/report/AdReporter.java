/*
 * Counts ads shown per UTC day and posts each one as a stats event keyed by its type, carrying its
 * params.
 */
package ad.report;

import ad.adapter.base.AdInfo;
import app.startup2.StatsReporter;

/**
 * Reports each shown ad with its params and counts the ads shown today.
 */
public final class AdReporter {
    public static int shownToday;
    public static long day = -1;

    public static void reportAdInfo(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        checkDailyReset();
        shownToday++;
        StatsReporter.postEvent(adInfo.getEventKey(adInfo.getType()), adInfo.getParams());
    }

    /** A new day starts the count again. */
    public static void checkDailyReset() {
        // Whole days since the epoch in UTC; 172800000 ms gives day 2. day starts at -1, so the
        // first report always resets the count, and the reset runs before the increment so the
        // first ad of a day counts as 1.
        long today = System.currentTimeMillis() / 86400000L;
        if (today != day) {
            day = today;
            shownToday = 0;
        }
    }
}
