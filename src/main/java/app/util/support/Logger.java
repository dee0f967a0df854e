/*
 * Wraps android.util.Log behind one static switch that is off by default, so every level writes
 * only after the switch is turned on.
 */
package app.util.support;

import android.util.Log;

public class Logger {

    /**
     * Public, so it can also be assigned directly, bypassing setEnabled.
     */
    public static boolean enabled;

    public static void setEnabled(boolean enabled){
        Logger.enabled = enabled;
    }

    public static boolean isEnabled(){
        return enabled;
    }

    /**
     * The caller still builds the message string when logging is disabled; only the write is
     * skipped.
     */
    public static void error(String tag, String text) {
        if (isEnabled()) {
            Log.e(tag, text);
        }
    }

    public static void warn(String tag, String text) {
        if (isEnabled()) {
            Log.w(tag, text);
        }
    }

    public static void info(String tag, String text) {
        if (isEnabled()) {
            Log.i(tag, text);
        }
    }

    public static void debug(String tag, String text) {
        if (isEnabled()) {
            Log.d(tag, text);
        }
    }

}
