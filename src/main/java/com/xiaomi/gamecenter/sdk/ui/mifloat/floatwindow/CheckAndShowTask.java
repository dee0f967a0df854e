/*
 * Decides whether the manager's shared float view may be shown in its container, and either adds
 * it or only records why it was not. The check uses the container's Context. On success the view
 * is first passed to ResourceReleaser.release and one or two OneTrack page views are tracked, an
 * extra one when the Context is a NativeActivity. The view is added to the container last. On
 * failure only a single page view is tracked and nothing is added.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ResourceReleaser;

public class CheckAndShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public CheckAndShowTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Returns at once when PatchProxy.proxy reports the call as supported, so none of the show
        // logic below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                1265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The float view is static on MiFloatManager, so this task acts on the same view instance
        // as the hide and show-at-position tasks.
        if (FloatViewUtils.canShowFloat(MiFloatManager.getContainer(manager).getContext())) {
            ResourceReleaser.release(MiFloatManager.mFloatView);
            // The extra event is recorded only for a NativeActivity host. The general event on the
            // next statement is recorded for every host.
            if (MiFloatManager.getContainer(manager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 24))
                        .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 210))
                        .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 247))
                        .build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 47))
                    .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 237))
                    .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 206))
                    .build());
            // addView comes after both tracking calls, so the events are recorded even if adding
            // the view throws.
            MiFloatManager.getContainer(manager).addView(MiFloatManager.mFloatView);
        } else {
            // The refusal path tracks its own event and leaves the view untouched.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 168))
                    .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 206))
                    .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 27))
                    .build());
        }
    }
}
