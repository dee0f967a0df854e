/*
 * Events on the float ball that the manager's callback handles: clicks, moves, returns from an
 * edge, the hide countdown and the check before showing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the float ball's manager does on the ball's events. */
public interface FloatEventListener {
    void restoreFloat();

    void onPositionChanged(int x, int y);

    void expandFromEdge();

    void onToggleClick();

    void onPermissionCheck();

    void scheduleHide();
}
