/*
 * Reacts to display changes for MiFloatManager, using ScreenMetrics to read the screen through the
 * stored context. A rotation recomputes the manager's position.y from screen height and navigation
 * bar. A size change refreshes metrics and sets position.x from the float content's measured
 * width. A configuration change refreshes the manager's context; if the float is attached, it also
 * reshuffles pending handler messages, stops animation, queues an edge message and resets state.
 * Each handler logs what it computes under the manager's log tag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenMetrics;

/**
 * 悬浮窗配置变化监听实现
 */
public class FloatConfigListener implements ConfigChangeListener {
    public final MiFloatManager manager;
    /**
     * Context read for every screen measurement and handed to updateContext on configuration
     * changes.
     */
    public final Context context;

    public FloatConfigListener(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onRotationChanged(int rotation) {
        // Returns at once when PatchProxy.proxy reports the call supported, and the same guard
        // opens every method here.
        if (PatchProxy.proxy(new Object[]{new Integer(rotation)}, this, changeQuickRedirect, false, 1261,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 旋转变化
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 109));
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 129) +
                rotation);

        // 获取当前屏幕尺寸
        int screenWidth = ScreenMetrics.getScreenWidth(context);
        int screenHeight = ScreenMetrics.getScreenHeight(context);
        Logger.d(
            MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 31) + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 211) + screenHeight);

        // 判断当前是横屏还是竖屏
        boolean isLandscape = ScreenMetrics.isLandscape(context);
        // 判断是否有刘海屏
        boolean hasNotch = ScreenMetrics.hasNotch(context);
        // 获取导航栏高度
        int navigationBarHeight = ScreenMetrics.getNavigationBarHeight(context);

        // Example: with screen height 2400 and a navigation bar of 120, y becomes 2280 when
        // isNavigationBarShown is false and 2400 when it is true.
        if (!ScreenMetrics.isNavigationBarShown(context)) {
            manager.position.y = screenHeight - navigationBarHeight;
        } else {
            manager.position.y = screenHeight;
        }
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 254) +
                manager.position);
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 211));
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260,
                new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // updateContext runs before the attached check, so it happens on every configuration
        // change, even when no float is attached.
        MiFloatManager.updateContext(manager, context);
        if (MiFloatManager.isFloatAttached(manager)) {
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            // sendEmptyMessage queues 1002 at once, and the removals of 1003 and 1001 that follow
            // cancel only those codes, so the 1002 just sent stays queued.
            MiFloatManager.getHandler(manager).sendEmptyMessage(1002);
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            // 停止动画
            MiFloatManager.mFloatView.stopAnimation();
            // Only a view found at the left or right edge queues 1009 or 1010, and a view at
            // neither edge queues nothing here.
            if (MiFloatManager.mFloatView.isAtLeftEdge()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isAtRightEdge()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1010);
            }
            MiFloatManager.resetFloatState(manager);
        }
        // 应用旋转时延迟的配置
        if (MiFloatManager.isRotationPending(manager)) {
            MiFloatManager.applyPendingRotation(manager);
        }
    }

    @Override
    public void onSizeChanged(int sizeType) {
        if (PatchProxy.proxy(new Object[]{new Integer(sizeType)}, this, changeQuickRedirect, false, 1262,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 189));
        Logger.d(
            MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 135) + sizeType);

        // 获取屏幕尺寸
        int screenWidth = ScreenMetrics.getScreenWidth(context);
        int screenHeight = ScreenMetrics.getScreenHeight(context);
        Logger.d(
            MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 171) + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 201) + screenHeight);

        // 判断当前是横屏还是竖屏
        boolean isLandscape = ScreenMetrics.isLandscape(context);
        // 判断是否有刘海屏
        boolean hasNotch = ScreenMetrics.hasNotch(context);
        ScreenMetrics.updateMetrics(context);

        if (isLandscape || hasNotch) {
            // 获取导航栏高度
            int navigationBarHeight = ScreenMetrics.getNavigationBarHeight(context);
        }
        ScreenMetrics.refreshMetrics(context);
        // A null content view is logged as 0 for both height and width.
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 184)
                + (MiFloatManager.getFloatContentView(manager) != null ? MiFloatManager.getFloatContentView(manager).getMeasuredHeight() : 0));
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 253)
                + (MiFloatManager.getFloatContentView(this.manager) != null ? MiFloatManager.getFloatContentView(this.manager).getMeasuredWidth() : 0));

        int measuredWidth = MiFloatManager.getFloatContentView(manager) != null ? MiFloatManager.getFloatContentView(manager).getMeasuredWidth() : 0;
        // Falls back to the screen width when the content view is null or not yet measured: a null
        // view on a 1080-wide screen gives x = 1080, while a measured width of 150 gives x = 150.
        manager.position.x = measuredWidth > 0 ? measuredWidth : screenWidth;
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 232) + manager.position);
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 29));
    }
}
