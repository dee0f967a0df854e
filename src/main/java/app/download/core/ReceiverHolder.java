/*
 * Keeps one shared BroadcastReceiver that, for each package broadcast carrying data, takes the
 * scheme-specific part of the intent's URI and removes it from DownloadManager.pendingInstalls. A
 * null intent or null data is ignored.
 */
package app.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the receiver of package broadcasts: an installed package is no longer pending.
 */
public class ReceiverHolder {
    public static volatile ReceiverHolder instance;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getData() != null) {
                DownloadManager.pendingInstalls.remove(intent.getData().getSchemeSpecificPart());
            }
        }
    };
}
