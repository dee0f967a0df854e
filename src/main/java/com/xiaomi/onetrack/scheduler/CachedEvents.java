/*
 * Immutable result of reading monitor rows for one round: their count, the records and whether
 * rows remain.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.storage.model.EventRecord;

import java.util.List;

/** Monitor rows read for one round of pings, and whether no rows are left behind them. */
public class CachedEvents {
    public final int count;
    public final List<EventRecord> events;
    /**
     * True when nothing remains after these rows.
     */
    public final boolean isLast;

    public CachedEvents(int count, List<EventRecord> events, boolean isLast) {
        this.count = count;
        this.events = events;
        this.isLast = isLast;
    }
}
