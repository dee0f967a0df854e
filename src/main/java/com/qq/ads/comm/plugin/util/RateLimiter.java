/*
 * Token bucket that allows about capacity calls per minute, refilled continuously from the
 * elapsed-realtime clock.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class RateLimiter {
    public final int capacity;
    public double tokens;
    /**
     * The value -1 marks that no call has been made yet. The first call only records the time and
     * is always allowed without spending a token.
     */
    public long lastTimeMs = -1L;

    public RateLimiter(int permitsPerMinute) {
        this.capacity = permitsPerMinute;
        this.tokens = permitsPerMinute;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public boolean isRateLimited() {
        long previousTimeMs = this.lastTimeMs;
        long currentTimeMs = SystemClock.elapsedRealtime();
        if (previousTimeMs == -1L) {
            this.lastTimeMs = currentTimeMs;
        } else {
            this.lastTimeMs = currentTimeMs;
            // tokens refill at "capacity" per minute of elapsed time
            double refillAmount = this.capacity / 60000.0 * (currentTimeMs - previousTimeMs);
            LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 111) + this.tokens + Base64DecryptUtils.decrypt(new byte[]{}, 203) + refillAmount, new Object[0]);
            this.tokens = this.tokens + refillAmount;
            // Capping at capacity means a long pause allows at most capacity calls in a row. For
            // example, capacity 60 refills 1 token per second.
            if (this.tokens > this.capacity) {
                this.tokens = this.capacity;
            }
            // A limited call has still recorded the time and added the refill, so the fractional
            // tokens carry over to the next call.
            if (this.tokens < 1) {
                return true;
            }
            --this.tokens;
        }
        return false;
    }
}
