/*
 * Handles a broadcast intent off the receiving thread. When its action is one of two accepted
 * values, it schedules an upload through UploadManager and asks ReportScheduler to upload; any
 * other action is ignored.
 */
package com.xiaomi.onetrack.schedule;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.scheduler.ReportScheduler;
import com.xiaomi.onetrack.util.Logger2;

/**
This is responsible for handling broadcast signals
 * */
public class IntentActionTask implements Runnable {

    public final Intent intent;
    public final EventReceiver dispatcher;

    public IntentActionTask(EventReceiver intentReceiver, Intent intent) {
        this.dispatcher = intentReceiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Expects a non-null action, since a null from getAction would throw out of run with
        // nothing here to catch it.
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 167)) || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 189))) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 5));
            // The upload key is 2 by default and 0 when the action matches the string checked
            // next.
            int key = 2;
            if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 97))) {
                key = 0;
            }
            UploadManager.getInstance().scheduleUpload(key, false);
            ReportScheduler.getInstance().requestUpload();
        }
    }
}
