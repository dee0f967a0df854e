/*
 * Polls a view every tenth of a second on the given handler until it has stayed at least half
 * visible for an unbroken half second, then calls the listener once. The caller posts the first
 * run, and each run posts the next one. The shown flag stops any later runs from doing anything.
 */
package ad.overlay;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.ads.core.TimeUtils;
import app.ads.core.ViewHelper;

/**
 * 是否隐藏检测
 */
public class VisibilityChecker implements Runnable{
    public interface ShowListener {
        void onAdShow();
    }
    public View view;
    public ShowListener listener;
    public Handler handler;
    /**
     * Half of TimeUtils.MILLIS_PER_SECOND; the view must stay visible this long without a break.
     */
    public final int exposureMs = 1 * TimeUtils.MILLIS_PER_SECOND / 2;

    /**
     * Zero means no visible streak is in progress; a failed check sets it back to zero.
     */
    public long firstVisibleTime = 0;
    public boolean shown = false;

    public VisibilityChecker(Handler handler, View view, ShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public final void notifyShown() {
        this.listener.onAdShow();
    }

    public final boolean isAttached(View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            return view.isAttachedToWindow();
        }
        return view.getWindowToken() != null;
    }

    public final boolean isVisibleEnough(View view, double areaThreshold) {
        if (view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE
                    || !view.isAttachedToWindow()) {
                return true;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE
                    || !isAttached(view)){
                return true;
            }
        }

        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        if (!visible) {
            return true;
        }

        int vw = view.getMeasuredWidth();
        int vh = view.getMeasuredHeight();
        // 广告消失了
        if (vh <= 0 || vw <= 0) {
            return false;
        }
        int visibleH = rect.bottom - rect.top;
        // Only height is compared. For example, a 200 px tall view with a threshold of 0.5 passes
        // once 100 px are visible.
        if (visibleH >= vh * areaThreshold) {
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        if (shown) {
            return;
        }
        // A cleared view stops the polling, because this run does not post again; a new post is
        // needed to resume it.
        if (view == null) {
            firstVisibleTime = 0;

            return;
        }

        boolean visible = ViewHelper.isVisibleEnough(view, 0.5);
        if (visible) {
            // 记录第一次成功时间
            long currentTime = System.currentTimeMillis();
            if (firstVisibleTime == 0) {
                firstVisibleTime = currentTime;
            }
            // 判断当前时间 - 第一次成功时间 > exposureMs
            boolean expired = TimeUtils.isTimeExpired(firstVisibleTime, exposureMs);
            if (expired) {
                // Drops any other queued copy of this runnable before reporting, so onAdShow fires
                // once.
                handler.removeCallbacks(this);
                shown = true;
                notifyShown();
            } else {
                handler.postDelayed(this, 1 * TimeUtils.MILLIS_PER_SECOND / 10);
            }
        } else {
          handler.postDelayed(this, 1 * TimeUtils.MILLIS_PER_SECOND / 10);
          // Losing visibility restarts the exposure count from the next visible check.
          firstVisibleTime = 0;
          shown = false;
        }

    }
}
