/*
 * Handles broadcasts whose data URI names a package in its scheme-specific part, for example
 * "package:com.example" gives "com.example". It takes the pending ad for that package out of
 * PopupAdManager. It re-queues that ad with the current time only if its download started within
 * the last hour.
 */
package ad.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.core.Logger2;
import app.ads.core.TimeUtils;

public class InstallReceiver extends BroadcastReceiver {

    public static final long installWindowMillis = TimeUtils.MILLIS_PER_HOUR;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String schemePart = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(schemePart)) {
            return;
        }

        Logger2.infoMessage(HexDecryptUtils.decrypt(new byte[]{}, 136), schemePart);

        // Removal happens before the time check, so a stale entry is discarded too. A repeated
        // broadcast for the same package then finds nothing.
        BaseAdInfo adInfo = PopupAdManager.getInstance().removeInfo(schemePart);
        if (adInfo == null) {
            return;
        }

        long now = System.currentTimeMillis();
        long intervalMillis = now - adInfo.getDownloadStartTime();
        // A download that started 90 minutes ago gives 5,400,000 ms, which exceeds 3,600,000, so
        // no popup is queued.
        if (intervalMillis > installWindowMillis) {
            return;
        }

        PopupAdManager.getInstance().enqueue(adInfo, now);
    }
}
