/*
 * Gives strictly increasing numbers from one atomic counter.
 */
package com.xiaomi.onetrack.util;

import java.util.concurrent.atomic.AtomicLong;

/** Numbers the events of one tracker in order. */
public class SequenceCounter {
    private final AtomicLong value = new AtomicLong();

    public long get() {
        // The first call returns 1, then 2, and so on; the atomic increment keeps concurrent
        // callers from getting the same number.
        return value.incrementAndGet();
    }
}
