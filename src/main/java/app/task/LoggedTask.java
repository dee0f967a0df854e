/*
 * Runnable base class. Its final run calls the subclass's doWork and catches any Throwable, then
 * logs it under the stored tag, with the stored message formatted into a fixed text. The exception
 * is not rethrown to the executing thread.
 */
package app.task;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.ads.core.Logger2;
import app.ads.core.StringUtils;

// 在 run 中执行 doWork，并记录其抛出的异常
public abstract class LoggedTask implements Runnable {
    public String tag;
    public String message;
    public boolean silent;

    public LoggedTask(String tag, String message) {
        this(tag, message, false);
    }

    public LoggedTask(String tag, String message, boolean silent) {
        // A null tag or message becomes an empty string before it is used in logging.
        this.tag = StringUtils.nullToEmpty(tag);
        this.message = StringUtils.nullToEmpty(message);
        this.silent = silent;
    }

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Throwable e) {
            String errorMsg = String.format(
                    Base64DecryptUtils.decrypt(new byte[]{}, 11)
            , message);
            Logger2.errorWithThrowable(tag, errorMsg, e);
        }
    }

    public abstract void doWork() throws Exception;
}
