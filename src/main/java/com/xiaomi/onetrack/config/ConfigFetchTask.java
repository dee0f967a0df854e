/*
 * Runs ConfigManager2.refreshConfig on whichever executor the task is given.
 */
package com.xiaomi.onetrack.config;

/** Refreshes the global configuration off the caller's thread. */
public class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        ConfigManager2.refreshConfig();
    }
}
