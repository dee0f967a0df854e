/*
 * Wraps android.util.Log with a level gate and a decorated tag. Every public log method compares
 * logLevel against its own level, builds the tag with buildTag, and then either logs the message
 * in chunks through logChunked or logs it together with a stack trace from formatThrowable.
 * logLevel starts at 1, so only error and warning output appears until setDebugLevel(true) raises
 * it above every level.
 */
package app.ads.core;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.regex.Matcher;

public class Logger2 {
    public static String baseTag = Base64DecryptUtils.decrypt(new byte[]{
            }, 120);
    /**
     * subTag and extraTag are optional tag parts; null or empty leaves them out of the tag.
     */
    public static String subTag = null;
    public static volatile String extraTag = null;
    /**
     * Messages longer than this are split so each logcat entry holds at most this many characters.
     */
    private static final int LOG_CHUNK_SIZE = 3000;
    public static int logLevel = 1;
    /**
     * Higher numbers are more verbose; a call logs only when logLevel is at least its level.
     */
    private final static int E = 0, W = 1, I = 2, D = 3, V = 4;
    /**
     * Read once when the class loads, so buildTag can label calls made on the main thread.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    public static void setDebugLevel(boolean debug) {
        // 1000 lets every level through, including verbose; 1 allows only error and warning.
        logLevel = debug ? 1000 : 1;
    }

    // Builds a fully decorated tag for logcat
    public static String buildTag(String hint) {
        // The main thread gets a fixed label; other threads use their name, or their numeric id
        // when the name is empty.
        String threadName =
                mainThreadId == Thread.currentThread().getId()
                        ? Base64DecryptUtils.decrypt(new byte[]{
                }, 150)
                        : TextUtils.isEmpty(Thread.currentThread().getName()) ?
                        String.valueOf(Thread.currentThread().getId()) :
                        Thread.currentThread().getName();


        StringBuilder tagBuilder = new StringBuilder().append(baseTag)
                .append(HexDecryptUtils.decrypt(new byte[]{
                }, 105)).append(hint)
                .append(Base64DecryptUtils.decrypt(new byte[]{
                        }, 124));


        // Order of the tag: base tag, hint, then subTag if set, extraTag if set, and the thread
        // label last.
        if (!TextUtils.isEmpty(subTag)) {
            tagBuilder.append(subTag).append(HexDecryptUtils.decrypt(new byte[]{
                    }, 135));
        }
        if (!TextUtils.isEmpty(extraTag)) {
            tagBuilder.append(Base64DecryptUtils.decrypt(new byte[]{
                    }, 240))
                    .append(extraTag).append(HexDecryptUtils.decrypt(new byte[]{
                    }, 47)).append(Base64DecryptUtils.decrypt(new byte[]{
                    }, 7));
        }
        tagBuilder.append(Base64DecryptUtils.decrypt(new byte[]{
                }, 17))
                .append(threadName).append(Base64DecryptUtils.decrypt(new byte[]{
                }, 83));

        return tagBuilder.toString();
    }

    public static void debugMessage(String tag, String msg) {
        if (logLevel >= D) {
            logChunked(buildTag(tag), msg, D);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (logLevel >= W) {
            Log.w(buildTag(tag), formatThrowable(msg, tr));
        }
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        if (logLevel >= I) {
            Log.i(buildTag(tag), formatThrowable(msg, tr));
        }
    }

    public static void errorMessage(String tag, String msg) {
        if (logLevel >= 0) {
            logChunked(buildTag(tag), msg, E);
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        if (logLevel >= D) {
            Log.d(buildTag(tag), formatThrowable(msg, tr));
        }
    }

    public static void warnMessage(String tag, String msg) {
        if (logLevel >= W) {
            logChunked(buildTag(tag), msg, W);
        }
    }

    public static void infoMessage(String tag, String msg) {
        if (logLevel >= I) {
            logChunked(buildTag(tag), msg, I);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        if (logLevel >= 0) {
            Log.e(buildTag(tag), formatThrowable(msg, t));
        }
    }

    public static void debugObjects(String tag, Object... objects) {
        // Non-null objects are joined with no separator and nulls are skipped; a null array logs
        // nothing.
        if (logLevel >= D && objects != null) {
            StringBuilder sb = new StringBuilder();
            for (Object obj : objects) {
                if (obj != null) {
                    sb.append(obj.toString());
                }
            }
            debugMessage(tag, sb.toString());
        }
    }

    public static void logChunked(String tag, String message, int level) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // For example, 6500 characters give maxChunkIndex 2 and chunks 0-3000, 3000-6000 and
        // 6000-6500; exactly 6000 also gives index 2, but that last empty range fails start < end
        // and is skipped.
        int maxChunkIndex = message.length() / LOG_CHUNK_SIZE;
        for (int i = 0; i <= maxChunkIndex; i++) {
            int start = i * LOG_CHUNK_SIZE;
            int end = Math.min(message.length(), (i + 1) * LOG_CHUNK_SIZE);
            if (start < end) {
                String chunk = message.substring(start, end);
                switch (level) {
                    case E:
                        Log.e(tag, chunk);
                        break;
                    case W:
                        Log.w(tag, chunk);
                        break;
                    case I:
                        Log.i(tag, chunk);
                        break;
                    case D:
                        Log.d(tag, chunk);
                        break;
                    case V:
                        Log.v(tag, chunk);
                        break;
                    // An unrecognised level logs nothing.
                    default:
                    /* no op */
                }
            }
        }
    }

    // Formats a message with the stack trace of a Throwable, masking IP addresses
    public static String formatThrowable(String msg, Throwable tr) {
        String formattedMsg = msg;
        // A null Throwable yields an empty trace, so only the message and separator remain.
        String stackTrace = Log.getStackTraceString(tr);
        // IP addresses anywhere in the trace are replaced before it reaches logcat.
        Matcher mp = Patterns.IP_ADDRESS.matcher(stackTrace);
        stackTrace = mp.replaceAll(HexDecryptUtils.decrypt(new byte[]{
                }, 61));
        formattedMsg += HexDecryptUtils.decrypt(new byte[]{
                }, 15) + stackTrace;
        return formattedMsg;
    }

}
