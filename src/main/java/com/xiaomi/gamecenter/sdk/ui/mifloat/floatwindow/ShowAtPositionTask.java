/*
 * Puts the shared float view back on screen at a given MiFloatPosition. It first releases the view
 * and drops three pending message kinds from the manager's handler. It then resets the view's
 * state, visibility and animation, and tracks OneTrack page views, with an extra one for a
 * NativeActivity host. Only after that is the view added, moved, announced through
 * onFloatViewAdded and marked as showing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ResourceReleaser;

public class ShowAtPositionTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatPosition position;

    public ShowAtPositionTask(MiFloatManager manager, MiFloatPosition position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                1264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ResourceReleaser.release(MiFloatManager.mFloatView);
        // Removes messages 1003, 1001 and 1012 still queued on the manager's handler, so that none
        // of them acts on the view after it has been reshown here.
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        MiFloatManager.getHandler(manager).removeMessages(1012);
        // Resetting state, forcing VISIBLE and clearing any animation brings a view left in a
        // hidden or animating state back to a plain visible one before it is added.
        MiFloatManager.mFloatView.resetState();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 81))
                .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 32))
                .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 39))
                .build());
        if (MiFloatManager.getContainer(manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 36))
                    .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 21))
                    .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 38))
                    .build());
        }
        // The view is added before moveTo, so the position is applied to a view that is already
        // attached to the container.
        MiFloatManager.getContainer(manager).addView(MiFloatManager.mFloatView);
        MiFloatManager.mFloatView.moveTo(position.getX(), position.getY());
        MiFloatManager.onFloatViewAdded(manager);

        // Logs a decrypted message with the position's string form appended.
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 62) + position);

        // The showing flag is set only after the add, the move and the added callback have all
        // run.
        MiFloatManager.setFloatShowing(manager, true);
        //每次悬浮球从后台唤出也上报一次
        MiFloatDataReport.report();
    }
}
