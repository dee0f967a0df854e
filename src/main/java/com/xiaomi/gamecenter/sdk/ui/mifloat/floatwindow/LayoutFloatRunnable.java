/*
 * Opens the float menu next to the float view. It clears pending handler messages and posts 1000,
 * refreshes the float view, and reads its position along with the menu size. It then picks a left
 * margin that places the menu on the side facing screen center and a top margin that keeps it
 * above the bottom edge. Finally it adds the overlay and the menu content to the root layout and
 * marks the menu shown. Any exception is printed and swallowed.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ResourceReleaser;

public class LayoutFloatRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View contentView;

    public LayoutFloatRunnable(MiFloatManager miFloatManager, MiFloatView miFloatView, View view) {
        this.manager = miFloatManager;
        this.floatView = miFloatView;
        this.contentView = view;
    }

    public void run() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).a) {
            try {
                // Removing 1000 before posting it leaves exactly one such message queued.
                MiFloatManager.getHandler(this.manager).removeMessages(1000);
                MiFloatManager.getHandler(this.manager).removeMessages(1012);
                MiFloatManager.getHandler(this.manager).removeMessages(1001);
                MiFloatManager.getHandler(this.manager).sendEmptyMessage(1000);
                int f = FloatMenuConfig.getInstance().getMenuWidth();
                int e = FloatMenuConfig.getInstance().getMenuHeight();
                // These run before the position reads below, so the reads see the values these
                // calls leave.
                this.floatView.refresh();
                this.floatView.updatePosition();
                int a = this.floatView.getFloatX();
                int b = this.floatView.getFloatY();
                int c = this.floatView.getFloatWidth();
                this.floatView.getFloatHeight();
                int width = this.manager.windowBounds.width;
                int height = this.manager.windowBounds.height;
                // On the right half the menu opens to the left of the float view
                if (a + (c / 2) >= width / 2 || this.floatView.isRightSide()) {
                    // Example: width 1080, float width 100, menu width 400 and float x 980 give
                    // 980 + 50 >= 540, so the left margin becomes 1080 - 100 - 400 = 580. On the
                    // left side the margin stays the float width, 100.
                    c = (width - c) - f;
                }
                // Keep the menu inside the bottom edge
                if (height <= b + e) {
                    // Example: height 1920, float y 1700 and menu height 400 give 2100 >= 1920, so
                    // the top margin becomes 1520.
                    b = height - e;
                }
                ResourceReleaser.release(this.contentView);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(f, e);
                layoutParams.leftMargin = c;
                layoutParams.topMargin = b;
                Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 192) + c
                        + HexDecryptUtils.decrypt(new byte[]{}, 244) + b);
                // The overlay goes in first, so the menu content added after it is drawn on top.
                MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getOverlayView(this.manager));
                MiFloatManager.getRootLayout(this.manager).addView(this.contentView, layoutParams);
                // Reached only if both addView calls succeed; a failure lands in the catch and the
                // menu is not marked shown.
                MiFloatManager.setMenuShown(this.manager, true);
                MiFloatManager.mFloatView.refresh();
                MiFloatDataReport.reportMenuShown();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
