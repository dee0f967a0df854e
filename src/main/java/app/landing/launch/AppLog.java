/*
 * Logging helpers wrapping android.util.Log, gated by the static logLevel. Each public method
 * builds a header with formatMessage from the tag, the caller's message and the current thread's
 * name. That header is then passed to Log as the tag, and the payload becomes the logged text.
 * printChunked splits long payloads into 3000-character pieces. errorWithTrace appends a stack
 * trace with IP addresses masked.
 */
package app.landing.launch;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppLog {
    /**
     * Threshold compared with each call's level: error needs at least 0, debug at least 3, so with
     * the default of 1 only error output appears.
     */
    public static int logLevel = 1;
    public static long mainThreadId;
    public static String tag;

    static {
        // Captured once so formatMessage can tell the main thread apart by id without touching
        // Looper on each call.
        mainThreadId = Looper.getMainLooper().getThread().getId();
        tag = HexDecryptUtils.decrypt(new byte[]{}, 11);
    }

    public static String formatMessage(String msg) {
        Thread thread = Thread.currentThread();
        // Main thread gets a fixed decoded label; other threads use their name, or their numeric
        // id when the name is empty.
        String threadName = mainThreadId == thread.getId() ? Base64DecryptUtils.decrypt(new byte[]{}, 1) : (TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName());
        StringBuilder msgBuilder = new StringBuilder().append(tag).append(HexDecryptUtils.decrypt(new byte[]{}, 6)).append(msg).append(HexDecryptUtils.decrypt(new byte[]{}, 17));
        String className = null;
        String fileName = null;
        if (!TextUtils.isEmpty(className)) {
            msgBuilder.append(className).append(Base64DecryptUtils.decrypt(new byte[]{}, 1));
        }
        if (!TextUtils.isEmpty(className)) {
            msgBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 45)).append(fileName).append(HexDecryptUtils.decrypt(new byte[]{}, 125)).append(HexDecryptUtils.decrypt(new byte[]{}, 13));
        }
        msgBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 47)).append(threadName).append(Base64DecryptUtils.decrypt(new byte[]{}, 122));
        String formatMsg = msgBuilder.toString();
        return formatMsg;
    }

    /**
     * The formatted header becomes the Log tag and the payload the message, printed in chunks at
     * debug level 3.
     */
    public static void debug(String msg, String payload) {
        if (logLevel >= 3) {
            String formatMsg = formatMessage(msg);
            printChunked(formatMsg, payload, 3);
        }
    }

    /**
     * Concatenates toString of every non-null argument with no separator; null arguments are
     * skipped, and nothing is built unless logLevel is at least 3.
     */
    public static void debugObjects(String msg, Object... objs) {
        if (logLevel >= 3) {
            StringBuilder builder = new StringBuilder();
            for (Object obj : objs) {
                    if (obj != null) {
                        builder.append(obj.toString());
                    }
            }
            debug(msg, builder.toString());
        }
    }

    public static void error(String msg, String payload) {
        if (logLevel >= 0) {
            String formatMsg = formatMessage(msg);
            printChunked(formatMsg, payload, 0);
        }
    }

    public static void errorWithTrace(String msg, String payload, Throwable t) {
        if (logLevel >= 0) {
            String formatMsg = formatMessage(msg);
            String strTrace = Log.getStackTraceString(t);
            // Any text in the stack trace matching the platform IP address pattern is replaced
            // with a decoded constant before logging.
            Pattern pattern = Patterns.IP_ADDRESS;
            Matcher matcher = pattern.matcher(strTrace);
            strTrace = matcher.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 82));
            String errMsg = payload + Base64DecryptUtils.decrypt(new byte[]{}, 78) + strTrace;
            Log.e(formatMsg, errMsg);
        }
    }

    /**
     * Empty or null payloads log nothing; unknown msgLevel values also log nothing, because no
     * switch case matches.
     */
    public static void printChunked(String tag, String msg, int msgLevel) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        int chunkSize = 3*1000;
        // For a 7000-character message chunkCount is 2, giving pieces 0..3000, 3000..6000 and
        // 6000..7000 on passes 0, 1 and 2.
        int chunkCount = msg.length() / chunkSize;
        for (int i = 0; i <= chunkCount; i++) {
            int max = chunkSize * (i + 1);
            if (max >= msg.length()) {
                int startIndex = chunkSize * i;
                int endIndex = msg.length();
                // Hit when the length is an exact multiple of 3000: for 6000 characters the last
                // pass has start 6000 and end 6000, so it stops instead of logging an empty chunk.
                if (startIndex >= endIndex) {
                    return;
                }
                String chunk = msg.substring(startIndex, endIndex);
                switch (msgLevel) {
                    case 0:
                        Log.e(tag, chunk);
                        break;
                    case 1:
                        Log.w(tag, chunk);
                        break;
                    case 2:
                        Log.i(tag, chunk);
                        break;
                    case 3:
                        Log.d(tag, chunk);
                        break;
                    case 4:
                        Log.v(tag, chunk);
                        break;
                }
            } else {
                String msgSub = msg.substring(chunkSize * i, max);
                switch (msgLevel) {
                    case 0:
                        Log.e(tag, msgSub);
                        break;
                    case 1:
                        Log.w(tag, msgSub);
                        break;
                    case 2:
                        Log.i(tag, msgSub);
                        break;
                    case 3:
                        Log.d(tag, msgSub);
                        break;
                    case 4:
                        Log.v(tag, msgSub);
                        break;
                }
            }
        }

    }
}
