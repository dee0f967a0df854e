/*
 * Stand-in for the ad plug-in core: the immersive window of a context (one per context) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.immersive;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class PlatformWindow {
    public static final Map<Context, PlatformWindow> windows = new WeakHashMap<>();
    public final ImmersiveController controller = new ImmersiveController();

    public static synchronized PlatformWindow from(Context context) {
        if (context == null) return null;
        PlatformWindow pw = windows.get(context);
        if (pw == null) {
            pw = new PlatformWindow();
            windows.put(context, pw);
        }
        return pw;
    }

    public ImmersiveController getImmersiveController() { return controller; }
}
