/*
 * Turns the floating view's events into actions on MiFloatManager: toggling, restoring, expanding
 * from an edge, saving the dragged position, checking permission and scheduling auto-hide. Most
 * methods act through the manager's handler by removing and queuing numbered messages, and several
 * branch on or set the status of the shared mFloatView.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

/**
 * 悬浮窗事件回调接口实现
 */
public class FloatEventCallback implements FloatEventListener {
    public final MiFloatManager manager;

    public FloatEventCallback(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void restoreFloat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 关闭正在显示的悬浮窗
        if (MiFloatManager.getFloatWindow(manager) != null
                && MiFloatManager.getFloatWindow(manager).isShown()) {
            manager.hideFloatWindow();
        }
        MiFloatManager.clearPendingHide(manager);
        MiFloatManager.resetFloatState(manager);
        // 设置悬浮窗可见
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        // 停止动画
        MiFloatManager.mFloatView.stopAnimation();
    }

    @Override
    public void onPositionChanged(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1257,
                new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 155) + x
                + Base64DecryptUtils.decrypt(new byte[]{}, 127) + y);
        // Each call saves a fresh MiFloatPosition through FloatPositionHelper with the manager's
        // context, and nothing is kept in this object.
        MiFloatPosition position = new MiFloatPosition();
        position.setX(x);
        position.setY(y);
        FloatPositionHelper.savePosition(MiFloatManager.getContext(manager), position);

    }

    @Override
    public void expandFromEdge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only LEFT_HIDE or RIGHT_HIDE go on to stop animation and call hideToLeft or hideToRight,
        // while any other status just loses its pending 1001 message.
        MiFloatManager.getHandler(manager).removeMessages(1001);
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.hideToLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.hideToRight();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onToggleClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any scheduled hide is cancelled first, whichever branch follows.
        MiFloatManager.cancelScheduledHide(manager);
        // Any status other than NORMAL or DISABLE, such as LEFT_HIDE, takes this branch: a pending
        // 1002 is dropped and 1011 is queued instead of toggling the window.
        if (MiFloatManager.mFloatView.status != MiFloatView.STATUS.NORMAL
                && MiFloatManager.mFloatView.status != MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(manager).removeMessages(1002);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1011);
        } else {
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            // 更新FloatWindow的显示状态
            if (MiFloatManager.getFloatWindow(manager) != null
                    && MiFloatManager.getFloatWindow(manager).isShown()) {
                // 隐藏FloatWindow
                manager.hideFloatWindow();
            } else {
                // 显示FloatWindow
                MiFloatManager.showFloatWindow(manager);
            }
        }
    }

    @Override
    public void onPermissionCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 67));
        // This happens even when the float is disabled and nothing else follows.
        MiFloatManager.resetFloatState(manager);
        MiFloatManager.cancelScheduledHide(manager);
        if (MiFloatManager.isFloatEnabled(manager)) {
            // In full screen the float is shown at once; otherwise the view is made unclickable
            // and disabled, set to NOTHING_CAN_DO, and the permission dialog is shown.
            if (FloatPositionHelper.isFullScreen(MiFloatManager.getContext(manager))) {
                MiFloatManager.showFloatAfterPermission(manager);
            } else {
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.showPermissionDialog(manager);
            }
        }

    }

    @Override
    public void scheduleHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Arms the hide only while no float window is shown. Removing 1003 first means repeated
        // calls restart a single 3000 ms countdown: a call at 0 ms and another at 1000 ms leave
        // one 1003 due at 4000 ms.
        if (MiFloatManager.getFloatWindow(manager) == null || !MiFloatManager.getFloatWindow(
                manager).isShown()) {
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1003, 3000L);
        }
    }
}
