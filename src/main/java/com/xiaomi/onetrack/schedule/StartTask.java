/*
 * Starts the scheduler held by a NetStateReceiver. Then, if the network is connected, it queues
 * upload messages for event types 0, 1 and 2, each at its configured interval. Types that are
 * already pending are left alone. These messages go straight to the handler, without the retry
 * check in schedule.
 */
package com.xiaomi.onetrack.schedule;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class StartTask implements Runnable {
    public final NetStateReceiver receiver;

    public StartTask(NetStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // start() is called before the connectivity check, so it runs even when the device is
        // offline or when the check throws.
        this.receiver.scheduler.start();
        try {
            boolean isConnected = NetworkUtils.isNetworkConnected();
            byte[] tagBytes = {-15, -127, -19, -126, -29, -121, -45, -70, -41, -78, -64};
            Logger2.log(HexDecryptUtils.decrypt(tagBytes, 164),
                    HexDecryptUtils.decrypt(new byte[]{}, 121) + isConnected);
            if (isConnected) {
                int[] events = {0, 1, 2};
                for (int i = 0; i < 3; i++) {
                    int event = events[i];
                    int interval = UploadConfig.getInterval(event);
                    // Skipping pending types keeps an earlier timer from being pushed back.
                    if (!this.receiver.scheduler.hasMessages(event)) {
                        this.receiver.scheduler.sendEmptyMessageDelayed(event, interval);
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 186),
                    Base64DecryptUtils.decrypt(new byte[]{}, 110) + ex);
        }
    }
}
