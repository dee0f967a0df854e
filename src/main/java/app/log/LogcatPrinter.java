/*
 * Writes log messages to Android logcat, deciding from an enabled flag and the system's loggable
 * setting for its own tag whether to print and whether to prefix the caller's location. The tag
 * field is prepended to each caller tag, and the priority picks the matching Log method. It serves
 * as LogManager's built-in printer.
 */
package app.log;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LogcatPrinter implements LogPrinter {

    /**
     * Used alone for the isLoggable check and as a prefix to every tag passed in.
     */
    public String tag = HexDecryptUtils.decrypt(new byte[] {}, 220);
    public boolean enabled = true;

    @Override
    public void println(int priority, String tag2, String msg, Throwable tr) {

        // Only this class's own tag is checked, not the combined tag that is finally used for
        // output.
        boolean loggable = Log.isLoggable(tag, priority);
        // Output is skipped only when disabled and not loggable; when enabled it prints even if
        // not loggable, just without the caller prefix.
        if (!enabled) {

            if (!loggable) {

                return;
            }
        }

        if (loggable) {

            // Prefix the message with the caller's class, method and line
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Index 5 assumes a fixed call depth from the original caller through AppLog and
            // LogManager.println to here; a different wrapper path reports a different frame.
            StackTraceElement stackTraceElement = stackTrace[5];
            String className = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();
            int lineNumber = stackTraceElement.getLineNumber();
            // Keeps the text after the last separator; when it is absent lastIndexOf returns -1
            // and the full class name is kept.
            String simpleName = className.substring(className.lastIndexOf(Base64DecryptUtils.decrypt(new byte[] {}, 133)) + 1);
            StringBuilder sb = new StringBuilder();
            sb.append(simpleName);
            sb.append(HexDecryptUtils.decrypt(new byte[] {}, 30));
            sb.append(methodName);
            sb.append(HexDecryptUtils.decrypt(new byte[] {}, 189));
            sb.append(lineNumber);
            sb.append(Base64DecryptUtils.decrypt(new byte[] {}, 180));
            sb.append(msg);
            msg = sb.toString();
        }

        // Concatenation with no separator: tag "A" and tag2 "B" produce "AB".
        StringBuilder sb = new StringBuilder();
        sb.append(tag);
        sb.append(tag2);
        tag2 = sb.toString();

        switch (priority) {

            case Log.VERBOSE: {

                Log.v(tag2, msg, tr);
                break;
            }

            case Log.DEBUG: {

                Log.d(tag2, msg, tr);
                break;
            }

            case Log.INFO: {

                Log.i(tag2, msg, tr);
                break;
            }

            case Log.WARN: {

                Log.w(tag2, msg, tr);
                break;
            }

            case Log.ERROR: {

                Log.e(tag2, msg, tr);
                break;
            }

            // Unknown priorities fall back to info level and drop the throwable.
            default: {

                Log.i(tag2, msg);
                break;
            }
        }
    }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }
}
