/*
 * Responds to a broadcast by posting its work to HandlerUtils, so onReceive returns at once. The
 * posted task reads a download URL and a notify id from the intent and looks up the downloaded
 * file through DownloadNotifier. If a file exists and the action matches, it may open the file. It
 * then cancels the notification and the download entry for that URL.
 */
package com.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.messaging.notification.DownloadNotifier;
import app.util.FileOpener;
import app.util.HandlerUtils;
import app.download.core.DownloadManager;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The context and intent are final, so the posted Runnable can still use them after
        // onReceive has returned.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                String downloadUrl = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[0], 243));
                // The extra defaults to -1 when absent, so the file is opened only when the sender
                // explicitly passed 1.
                int notifyId = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[0], 110), -1);
                File file = DownloadNotifier
                        .getInstance(context).getDownloadedFile(downloadUrl);
                // When no file is recorded for the URL, or the action differs, nothing happens at
                // all.
                if (file != null &&
                        HexDecryptUtils.decrypt(new byte[0], 230).equals(action)) {
                    // The notification id to cancel comes from a separate extra, defaulting to 0
                    // when it is missing.
                    int nid = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[0], 123), 0);
                    if (notifyId == 1) {
                        FileOpener.openFile(context, file);
                    }
                    // Cancelling runs whether or not the file was opened, and it clears both the
                    // notification and the download manager's entry.
                    DownloadNotifier.getInstance(context).cancel(nid);
                    DownloadManager.getInstance(context)
                            .cancel(downloadUrl);
                }
            }
        });

    }
}
