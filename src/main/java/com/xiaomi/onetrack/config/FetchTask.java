/*
 * Holds one config name and runs ConfigManager.fetchConfig for it when an executor runs the task.
 */
package com.xiaomi.onetrack.config;

/** Fetches the configuration of one event off the caller's thread. */
public class FetchTask implements Runnable {
    /**
     * Passed unchanged to fetchConfig, and never checked for null or empty here.
     */
    public final String configName;

    public FetchTask(String configName) {
        this.configName = configName;
    }

    @Override
    public void run() {
        ConfigManager.fetchConfig(configName);
    }
}
