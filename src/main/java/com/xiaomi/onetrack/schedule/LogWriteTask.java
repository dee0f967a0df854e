/*
 * Holds a channel and a message and writes them through DiskLogger.writeLog when run.
 */
package com.xiaomi.onetrack.schedule;

/** Writes one disk-log line off the caller's thread. */
public class LogWriteTask implements Runnable {
    public final String channel;
    public final String message;

    public LogWriteTask(String channel, String message) {
        this.channel = channel;
        this.message = message;
    }

    @Override
    public void run() {
        // Running on TaskExecutor keeps these writes in submission order.
        DiskLogger.writeLog(channel, message);
    }
}
