/*
 * Drives batched event uploads on a Handler's looper thread. The what of each message is an event
 * type passed to UploadManager.uploadBatch, and the reserved what 1000 marks a retry. A failed
 * upload queues one retry at currentDelay. Each failed retry doubles that delay, up to twenty
 * minutes, and a successful retry resets it to ten seconds. While a retry is queued, schedule()
 * queues no new event messages; the constructor registers a network-state receiver dispatched on
 * this handler, and start() hands startup work to a background executor.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadConfig;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 埋点事件上传控制类，负责埋点的上传和重试，实际的上传操作由UploadManager控制
 */
public class EventScheduler extends Handler {
    private final static String tag = null;
    private static final int startDelay = 5 * 1000;
    private static final int checkDelay = 15 * 1000;
    private static final int timeoutDelay = 20 * 60 * 1000;
    /**
     * 上次上传失败后，重试上传时的标识符
     */
    private final int retryWhat = 1000;
    /**
     * 正常情况下，上传失败后重试的延迟时间
     */
    private final int baseDelay = 10 * 1000;
    /**
     * 最长重试延迟时间
     */
    private final int maxDelay = 20 * 60 * 1000;
    /**
     * 当前的重试延迟时间
     */
    private int currentDelay = baseDelay;
    private AtomicBoolean running = new AtomicBoolean(false);
    private BroadcastReceiver receiver;

    /**
     * The receiver is created before registration because registerReceiver reads this field; if
     * AppContext returns a null context, no receiver is registered.
     */
    public EventScheduler(Looper looper) {
        super(looper);
        receiver = new NetStateReceiver(this);
        registerReceiver(AppContext.getContext());
    }

    /**
     * Returns the flag object itself, so every caller shares the same state.
     */
    public static AtomicBoolean getRunning(EventScheduler scheduler) {
        return scheduler.running;
    }

    /**
     * A retry always uploads batch type 2. On failure the delay doubles before re-queueing: 10 s
     * becomes 20 s, then 40 s, and so on, until the seventh doubling gives 1280 s, which is capped
     * to 1200 s.
     */
    private void backoffRetry() {
        if (!UploadManager.getInstance().uploadBatch(2)) {
            // Drops any queued retry so that only one retry message is pending at a time.
            removeMessages(retryWhat);

            currentDelay = currentDelay * 2;
            if (currentDelay > maxDelay) {
                currentDelay = maxDelay;
            }

            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 253),
                    HexDecryptUtils.decrypt(new byte[]{}, 202) + currentDelay);
            sendEmptyMessageDelayed(retryWhat, currentDelay);
        } else {
            // 如果上传成功，需要重置
            currentDelay = baseDelay;
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 101),
                    HexDecryptUtils.decrypt(new byte[]{}, 201));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Upload work goes on only when canUpload and isTestMode both return true and isEnabled
        // returns false; otherwise the message is logged and dropped, and no retry is queued.
        if (!UploadConfig.canUpload() || !UploadConfig.isTestMode() || UploadConfig.isEnabled()) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 40),
                    Base64DecryptUtils.decrypt(new byte[]{}, 119) + UploadConfig.canUpload() + HexDecryptUtils.decrypt(new byte[]{}, 103) + UploadConfig.isTestMode() + Base64DecryptUtils.decrypt(new byte[]{}, 218) + UploadConfig.isEnabled());
            return;
        }
        int what = msg.what;
        if (what == retryWhat) {
            backoffRetry();
        } else {
            boolean result = UploadManager.getInstance().uploadBatch(what);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 124),
                    Base64DecryptUtils.decrypt(new byte[]{}, 39) + result + Base64DecryptUtils.decrypt(new byte[]{}, 235) + what);
            // A failed regular upload queues a retry at the current delay without doubling it,
            // since doubling happens only in backoffRetry. The hasMessages check keeps a second
            // retry from piling up behind an existing one.
            if (!result) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 194),
                        Base64DecryptUtils.decrypt(new byte[]{}, 232));
                if (!hasMessages(retryWhat)) {
                    sendEmptyMessageDelayed(retryWhat, currentDelay);
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 77),
                            Base64DecryptUtils.decrypt(new byte[]{}, 48) + currentDelay);
                }
            }
        }
    }

    /**
     * 发送数据上传消息
     * @param eventType 事件类型
     * @param immediate 是否立即上传
     */
    public void schedule(int eventType, boolean immediate) {
        // While a retry is pending, new requests are discarded rather than queued, so event
        // traffic cannot cut the backoff short.
        if (hasMessages(retryWhat)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 57),
                    Base64DecryptUtils.decrypt(new byte[]{}, 140) + eventType);
            return;
        }

        // An immediate request cancels the pending timer so the message goes out again with zero
        // delay.
        if (immediate) {
            removeMessages(eventType);
        }

        // For a non-immediate request, a message that is already pending keeps its original time,
        // and the interval is not restarted.
        if (!hasMessages(eventType)) {
            long delay = immediate ? 0 : UploadConfig.getInterval(eventType);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 253),
                    Base64DecryptUtils.decrypt(new byte[]{}, 35) + eventType + Base64DecryptUtils.decrypt(new byte[]{}, 117) + delay);
            sendDelayed(eventType, delay);
        }
    }

    /**
     * 注册广播接收器
     *
     * @param context 上下文
     */
    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 118));
            // From API level 33 on, the overload with an export flag is used. Passing this handler
            // makes onReceive run on the scheduler's looper thread.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, null, this, android.content.Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter, null, this);
            }
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 147),
                    Base64DecryptUtils.decrypt(new byte[]{}, 93) + e);
        }
    }

    /**
     * Replaces any pending message of the same type, so at most one message per what is queued.
     */
    private void sendDelayed(int what, long delay) {
        removeMessages(what);
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 250),
                HexDecryptUtils.decrypt(new byte[]{}, 59) + what + Base64DecryptUtils.decrypt(new byte[]{}, 146) + delay);
        sendEmptyMessageDelayed(what, delay);
    }

    /**
     * 开启EventScheduler
     */
    public void start() {
        // Startup work runs on TaskExecutor rather than on the caller's thread or the handler's
        // thread.
        TaskExecutor.execute(new SchedulerStartTask(this));
    }
}
