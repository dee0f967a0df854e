/*
 * Debounces upload requests onto one background HandlerThread, so stored events are uploaded away
 * from the caller's thread. getInstance lazily builds the single scheduler. Its constructor starts
 * the thread, binds a ReportHandler to that thread's Looper, and registers an EventReceiver for
 * one broadcast action. Messages of type 10 become a type-0 message one second later when the
 * network is up; any other type runs UploadTask.uploadPending on the handler thread.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadConfig;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class ReportScheduler {
    private static final String TAG = null;

    /**
     * Poll message that only checks connectivity. Every other what value, including the 0 used by
     * requestUpload, triggers an upload.
     */
    private static final int MSG_POLL = 10;

    // 简易的Handler防抖
    public static final class ReportHandler extends Handler {
        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 27) + msg.what);
            if (msg.what == MSG_POLL) {
                boolean networkConnected = NetworkUtils.isNetworkConnected();
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 167) + networkConnected);
                // Only a connected poll queues an upload. sendDelayed first drops any pending
                // type-0 message, so a configured wait of, say, 60 s is replaced by 1 s.
                if (networkConnected) {
                    sendDelayed(0, 1000L);
                }
            } else {
                UploadTask.uploadPending();
            }
        }

        public void clearAll() {
            // A null token matches every message and callback, so all pending polls and uploads
            // are dropped.
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int type, long delay) {
            // Removing first keeps at most one pending message per type.
            removeMessages(type);

            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 121) + type + Base64DecryptUtils.decrypt(new byte[]{}, 8) + delay);

            sendEmptyMessageDelayed(type, delay);
        }

        public void schedule(int type) {
            // While a message of this type is pending, further requests are ignored and the
            // earlier deadline stands; a new interval from UploadConfig starts only after it
            // fires.
            if (!hasMessages(type)) {
                long delay = UploadConfig.getInterval(type);
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 131) + type + HexDecryptUtils.decrypt(new byte[]{}, 97) + delay);

                sendDelayed(type, delay);
            } else {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 156) + type);
            }
        }
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ReportScheduler INSTANCE;
    private ReportHandler handler;
    private BroadcastReceiver receiver = new EventReceiver(this);

    public void requestUpload() {
        handler.schedule(0);
    }

    public static ReportHandler getHandler(ReportScheduler reporter) {
        return reporter.handler;
    }

    public static ReportScheduler getInstance() {
        // The lock-free check covers the common case; the check inside the lock ensures racing
        // callers create only one scheduler and one HandlerThread.
        if (INSTANCE == null) {
            synchronized (ReportScheduler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ReportScheduler();
                }
            }
        }

        return INSTANCE;
    }

    private ReportScheduler() {
        HandlerThread handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 251));
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        handler = new ReportHandler(handlerThread.getLooper());

        Context context = AppContext.getContext();
        registerReceiver(context);
    }

    private void registerReceiver(Context context) {
        // Without a context no receiver is registered, but requestUpload still works.
        if (context == null) return;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 207));
            // From API 33 on, the flags overload with RECEIVER_EXPORTED is used, letting
            // broadcasts from other apps reach the receiver.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, android.content.Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 154) + e);
        }
    }
}
