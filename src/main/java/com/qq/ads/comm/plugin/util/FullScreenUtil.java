/*
 * Records and restores a screen's immersive state as a bit set covering three things: the platform
 * window's bars, the activity's action bar, and the window fullscreen flag. getWindowFlags reads
 * the current state, and applyWindowFlags takes the same bit layout, so its result can be saved
 * and later fed back. enterFullScreen hides all three directly. getActivity unwraps the given
 * context so that each of these also works from a wrapper context.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.immersive.ImmersiveController;
import com.qq.e.comm.plugin.immersive.PlatformWindow;

public class FullScreenUtil {
    // Bits: 4/8 bars shown/hidden, 1/2 action bar shown/hidden, 16/32 not fullscreen/fullscreen
    @TargetApi(11)
    public static int getWindowFlags(Context context) {
        // Each group adds a bit only when its object exists, so a context with no window and no
        // activity returns 0.
        int flags = 0;
        PlatformWindow pw = PlatformWindow.from(context);
        if (pw != null) {
            flags = 0 | (isBarVisible(pw) ? 4 : 8);
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                flags |= actionBar.isShowing() ? 1 : 2;
            }
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            if (params != null) {
                // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN. Exactly one of 32 or 16 is
                // set whenever the attributes are available.
                if ((params.flags & 1024) > 0) {
                    flags |= 32;
                } else {
                    flags |= 16;
                }
            }
        }
        return flags;
    }

    public static boolean isActionBarSupported() {
        // True only from API level 14.
        return Build.VERSION.SDK_INT >= 14;
    }

    public static boolean isBarVisible(PlatformWindow pw) {
        ImmersiveController immersiveController = pw.getImmersiveController();
        // A window without an immersive controller counts as having hidden bars.
        return immersiveController == null ? false : immersiveController.isBarsVisible();
    }

    @TargetApi(11)
    public static void applyWindowFlags(Context context, int flags) {
        PlatformWindow pw = PlatformWindow.from(context);
        if (pw != null) {
            // When both bits of a pair are set, 4 wins over 8, 2 (hide) wins over 1, and 16 wins
            // over 32. For example, 42 (2|8|32) hides the bars and the action bar and turns on
            // fullscreen. A group with neither bit set is left untouched.
            if ((flags & 4) > 0) {
                setBarVisible(pw, true);
            } else if ((flags & 8) > 0) {
                setBarVisible(pw, false);
            }
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                if ((flags & 2) > 0) {
                    actionBar.hide();
                } else if ((flags & 1) > 0) {
                    actionBar.show();
                }
            }
            if ((flags & 16) > 0) {
                activity.getWindow().clearFlags(1024);
            } else if ((flags & 32) > 0) {
                activity.getWindow().addFlags(1024);
            }
        }
    }

    public static void setBarVisible(PlatformWindow pw, boolean visibile) {
        ImmersiveController immersiveController = pw.getImmersiveController();
        if (immersiveController != null) {
            // Auto-hide is turned off before the bars change, so the requested visibility is
            // applied under manual control.
            immersiveController.setAutoHide(false);
            if (visibile) {
                immersiveController.showBars();
            } else {
                immersiveController.hideBars();
            }
        }
    }

    @TargetApi(11)
    public static void enterFullScreen(Context context) {
        PlatformWindow pw = PlatformWindow.from(context);
        if (pw != null) {
            setBarVisible(pw, false);
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            // Sets only the fullscreen bit, leaving all other window flags as they are.
            activity.getWindow().setFlags(1024, 1024);
        }
    }

    /**
     * Walks the base contexts of nested ContextWrappers until an Activity is found. Returns null
     * for a null context or for a chain that ends in a non-Activity.
     */
    public static Activity getActivity(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    public static boolean isPrimaryClassAvailable() {
        try {
            // Reports availability only when the named class loads and the API level is at least
            // 14. A missing class returns false instead of throwing.
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 85));
            if (Build.VERSION.SDK_INT < 14) {
                return false;
            }
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isSecondaryClassAvailable() {
        try {
            // Same check as above, applied to a different class name.
            Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 89));
            if (Build.VERSION.SDK_INT < 14) {
                return false;
            }
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
