/*
 * Immutable result of reading one batch from the event store: the events, their count, their row
 * ids and a flag telling whether rows remain.
 */
package com.xiaomi.onetrack.schedule;

import org.json.JSONArray;

import java.util.ArrayList;

/** One batch read from the event store: the events, their row ids, and whether no rows are left behind it. */
public class PendingBatch {
    public final JSONArray events;
    /**
     * Stored as given, not taken from events.length(), so the caller decides it.
     */
    public final int count;
    /**
     * Ids of the rows behind events.
     */
    public final ArrayList<Long> rowIds;
    /**
     * True when no rows remain after this batch, so a reader can stop after it.
     */
    public final boolean isLast;

    public PendingBatch(JSONArray events, int count, ArrayList<Long> rowIds, boolean isLast) {
        this.events = events;
        this.count = count;
        this.rowIds = rowIds;
        this.isLast = isLast;
    }
}
