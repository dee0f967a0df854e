/*
 * Finds the Activity behind a Context or View, tells whether an Activity can still be used, and
 * reads two device or config switches. getActivityFromView first tries the root view's own context
 * and only then scans child views through getActivityFromGroup. Both rely on getActivity to unwrap
 * ContextWrapper chains. bringAppToFront and isGlobalSettingEnabled take no Context argument; they
 * read the shared plugin context and config singleton instead.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.List;

public class ActivityUtil {

    /**
     * Recurses on getBaseContext through nested ContextWrapper layers until an Activity turns up.
     * Any Context that is not a ContextWrapper ends the search with null, and so does null itself,
     * because instanceof is false for null. For example, a ContextThemeWrapper around an Activity
     * returns that Activity after one recursive step.
     */
    public static Activity getActivity(Context context) {
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return getActivity(((ContextWrapper) context).getBaseContext());
    }

    /**
     * A null view or a null root view gives null before any context is examined.
     */
    public static Activity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        View rootView = view.getRootView();
        if (rootView == null) {
            return null;
        }

        Activity activity = getActivity(rootView.getContext());
        if (activity != null) {
            return activity;
        }

        // This fallback runs only when the root view's own context does not unwrap to an Activity.
        if (rootView instanceof ViewGroup) {
            return getActivityFromGroup((ViewGroup) rootView);
        }
        return null;
    }

    /**
     * Children are checked in index order, and null children are skipped. An empty group, or one
     * where no child context yields an Activity, returns null.
     */
    public static Activity getActivityFromGroup(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }
        int size = viewGroup.getChildCount();
        for (int i = 0; i < size; i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView != null) {
                Activity activity = getActivity(childView.getContext());
                if (activity != null) {
                    return activity;
                }
                if (childView instanceof ViewGroup) {
                    // 递归
                    return getActivityFromGroup((ViewGroup) childView);
                }
            }
        }
        return null;
    }
    @SuppressLint("MissingPermission")
    public static void bringAppToFront() {
        // The config lookup defaults to 1, so bringing the task forward stays on unless config
        // sets this key to 0.
        boolean enabled = com.qq.e.comm.plugin.core.PluginContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 248), 1) != 0;
        if (!enabled) {
            return;
        }
        try {
            Context context = com.qq.e.comm.plugin.core.PluginContext.getInstance().getContext();
            // From API 23 a missing permission returns early instead of letting the call fail.
            // Below API 23 no runtime check is made.
            if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 156)) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 76));
            // Only the first 20 tasks that getRunningTasks reports are searched.
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(20);
            if (taskList == null) {
                return;
            }
            // The first task whose top activity belongs to this app's package is moved forward.
            // MOVE_TASK_WITH_HOME also places the home activity directly behind it, and the loop
            // stops there.
            for (ActivityManager.RunningTaskInfo info : taskList) {
                if (context.getPackageName().equals(info.topActivity.getPackageName())) {
                    activityManager.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception from the steps above is logged and swallowed, so callers never see a
            // failure.
            LogUtil.logError(HexDecryptUtils.decrypt(new byte[]{}, 92), e);
        }
    }
    /**
     * A null activity counts as not alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }

        // isDestroyed only exists from API 17, so older devices can only be checked with
        // isFinishing.
        if (Build.VERSION.SDK_INT < 17) {
            return !activity.isFinishing();
        } else {
            return !activity.isFinishing() && !activity.isDestroyed();
        }
    }

    /**
     * Settings.Global only exists from API 17, so older devices always give false. The setting
     * counts as enabled only when its stored value is exactly 1, and an absent setting reads as 0.
     */
    public static boolean isGlobalSettingEnabled() {
        Context context = com.qq.e.comm.plugin.core.PluginContext.getInstance().getContext();
        return Build.VERSION.SDK_INT >= 17
                && Settings.Global.getInt(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 172), 0) == 1;
    }
}
