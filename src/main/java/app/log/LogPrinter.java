/*
 * Defines the single callback LogManager uses to hand a log message, with its priority, tag and
 * optional throwable, to a custom output.
 */
package app.log;

public interface LogPrinter {

    void println(int priority, String tag, String msg, Throwable tr);
}
