/*
 * Polls a condition every 20 ms and fails the test with the given label once the time limit has
 * passed.
 */
package com.qq.ads.comm.plugin.util;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Waits (up to a limit) for work done on the plug-in's own threads. */
final class Await {
    static void until(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            // The deadline is checked only after a false result, so the condition is always
            // evaluated at least once.
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
