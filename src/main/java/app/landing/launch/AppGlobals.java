/*
 * Process-wide static holders for the application context, an activity reference, flags, and two
 * handlers. The main-thread handler is created when the class loads. Code that reads the context
 * through getAppContext needs appContext assigned first.
 */
package app.landing.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

public final class AppGlobals {
    public static Context appContext;
    public static WeakReference<Activity> activityRef;
    public static boolean initialized;
    public static String text;
    public static Handler mainHandler;
    public static Handler callbackHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Fails fast with IllegalStateException instead of returning null, so callers never see a null
     * context from here.
     */
    public static Context getAppContext() {
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 4));
        } else {
            return context;
        }
    }

}
