/*
 * Provides one shared logging entry point that forwards each message to an optional pluggable
 * printer and to a built-in logcat printer. getInstance creates the instance lazily under a lock,
 * and println sends each call to both printers, breaking long text into pieces for logcat only.
 * The custom printer is null until someone assigns the public printer field; until then only the
 * logcat printer receives output.
 */
package app.log;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class LogManager {

    /**
     * Volatile so a thread that sees a non-null reference outside the lock also sees a fully
     * constructed object.
     */
    public static volatile LogManager instance;
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Receives every call to println unchanged, including empty messages, whenever it is set.
     */
    public LogPrinter printer;
    public LogcatPrinter logcatPrinter = new LogcatPrinter();

    public static LogManager getInstance() {

        // Checked once without the lock for the common case and again under it, so two threads
        // racing on first use still create only one instance.
        if (instance == null) {

            lock.lock();

            if (instance == null) {

                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * Forwards to LogcatPrinter, which still prints when disabled if the system reports its tag as
     * loggable.
     */
    public void setLogcatEnabled(boolean enabled) {

        if (logcatPrinter != null) {

            logcatPrinter.setEnabled(enabled);
        }
    }

    public void println(int priority, String tag, String msg, Throwable tr) {

        if (printer != null) {

            printer.println(priority, tag, msg, tr);
        }

        if (logcatPrinter != null) {

            // Empty or null messages never reach logcat, though the custom printer above has
            // already received them.
            if (!TextUtils.isEmpty(msg)) {

                // Split long messages into 3000-character chunks; the last chunk takes the remainder
                int max = 3000;
                // Example: 7500 characters gives count 2, so chunk 0 is characters 0 to 2999 and
                // chunk 1 is the remaining 4500; 2999 characters gives count 0 and is printed
                // whole, as is exactly 3000 (count 1, substring from 0).
                int count = msg.length() / max;
                if (count >= 1) {

                    for (int i = 0; i < count; i++) {

                        String s = null;
                        if (i == count - 1) {

                            s = msg.substring(i * max);
                        } else {

                            int start = i * max;
                            int end = (i + 1) * max;
                            s = msg.substring(start, end);
                        }
                        // Every chunk carries the same tag and throwable, so the throwable is
                        // passed along with each chunk.
                        logcatPrinter.println(priority, tag, s, tr);
                    }
                } else {

                    logcatPrinter.println(priority, tag, msg, tr);
                }
            }
        }
    }
}
