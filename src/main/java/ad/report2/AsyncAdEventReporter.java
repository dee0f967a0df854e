/*
 * Moves ad event reporting off the calling thread: reportAsync builds an action with no click
 * position, using the inherited slotId and the extra message, then tracks it on the shared work
 * pool.
 */
package ad.report2;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.ads.core.ThreadPools;

public class AsyncAdEventReporter extends AdEventReporter {

    public AsyncAdEventReporter(Context appCtx, String trackerName) {
        super(appCtx, trackerName);
    }

    public void reportAsync(final AdEvent event, final String extra) {
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                // slotId is read when the task runs, not when reportAsync is called, so a later
                // change to the field affects tasks still queued.
                AdAction adAction = buildAction(slotId, event, null, extra);
                track(adAction);
            }
        });
    }
}
