/*
 * Hands log events to a single static listener and falls back to the Android log when none is set.
 * The class also declares native entry points that take process, user and event data.
 */
package com.alvanex;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LogBridge {
    /**
     * Levels run from 0 (verbose) to 4 (error) and reach the listener unchanged, since nothing
     * here checks the range.
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * Replaced by setListener. Null means dispatchLog uses the Android log instead.
     */
    private static Listener listener;

    public static void setListener(Listener listener) {
        LogBridge.listener = listener;
    }

    public static void dispatchLog(String message, int level, int line) {
        // The field is read once into a local, so a concurrent setListener(null) between the check
        // and the call cannot cause a NullPointerException.
        Listener listener = LogBridge.listener;
        // Without a listener, Log.e is called with a tag and text from the decrypt helpers,
        // whatever level was passed.
        if (null != listener) {
            listener.onEvent(message, level, line);
        } else {
            //just use android log
            Log.e(HexDecryptUtils.decrypt(new byte[0], 231),
                    Base64DecryptUtils.decrypt(new byte[0], 124));
        }
    }

    public static native void jwqNUM(int pid, int uid);

    public static native void XPBQiCujAPlHULvc(int event);

    public static native void WdAOcsTXPTwnjvLB(String eventName, String data);

    public static native void eMLHliIhD(int eventId, String eventName, String data, float elapse, int memory);

    public static native void tDmzELrzmksQJyruYk();

    public interface Listener {
        void onEvent(String log, int level, int line);
    }
}
