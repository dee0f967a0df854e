/* Stand-in for the float-ball SDK's soft-keyboard watcher (outside code): compares the visible frame of a view's
 * window with its height on each layout pass and reports a keyboard taller than a quarter of it. */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.graphics.Rect;
import android.view.View;

public class AndroidBug54971Workaround {
    public interface OnKeyboardChangeListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    public static void assistView(final View view, final OnKeyboardChangeListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            private int shown;

            @Override
            public void onGlobalLayout() {
                View root = view.getRootView();
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int keyboard = root.getHeight() - r.bottom;
                if (keyboard > root.getHeight() / 4) {
                    if (keyboard != shown) {
                        shown = keyboard;
                        listener.onKeyboardShow(keyboard);
                    }
                } else if (shown > 0) {
                    listener.onKeyboardHide(shown);
                    shown = 0;
                }
            }
        });
    }
}
