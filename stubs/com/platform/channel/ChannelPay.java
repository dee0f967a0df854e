/* Stand-in for the two outside pay channels that the chooser and the pay-failed dialog offer (pay types 10 and 11,
 * billing services), loaded from the pay config assets: ready as soon as there is a context; each order answers
 * unpaid (1) unless a test queued another answer (0: paid, 2: cancelled). */
package com.platform.channel;

import android.app.Activity;
import android.content.Context;

import com.platform.provider.BaseAdProvider;

import java.util.ArrayDeque;
import java.util.Queue;

import app.dialog.TrackParams;

public class ChannelPay extends BaseAdProvider {
    private static final Queue<Integer> answers = new ArrayDeque<>();
    private final int type;

    ChannelPay(int type) {
        this.type = type;
    }

    public static synchronized void queueAnswer(int eventType) {
        answers.add(eventType);
    }

    @Override
    public int getPlatformId() {
        return type;
    }

    @Override
    public int getAdPosition() {
        return type;
    }

    @Override
    public String getAdId() {
        return String.valueOf(type);
    }

    @Override
    public boolean isAvailable(Context context) {
        if (load(context)) {
            release();
        }
        return isReleased();
    }

    @Override
    public void loadAd(Activity activity, TrackParams params) {
        Integer answer;
        synchronized (ChannelPay.class) {
            answer = answers.poll();
        }
        params.setEventType(answer == null ? 1 : answer);
        handleResult(params);
    }

    /** Pay type 10. */
    public static class Ten extends ChannelPay {
        public Ten() {
            super(10);
        }
    }

    /** Pay type 11. */
    public static class Eleven extends ChannelPay {
        public Eleven() {
            super(11);
        }
    }
}
