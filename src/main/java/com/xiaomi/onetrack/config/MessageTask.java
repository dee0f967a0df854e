/*
 * Carries one config name and, when run, fetches it through ConfigManager.fetchConfigs.
 */
package com.xiaomi.onetrack.config;

import java.util.ArrayList;

/** Fetches the configuration named in a deferred message of the config handler. */
public class MessageTask implements Runnable {
    public final ConfigManager.ConfigHandler handler;
    public final String configName;

    public MessageTask(ConfigManager.ConfigHandler handler, String configName) {
        this.handler = handler;
        this.configName = configName;
    }

    @Override
    public void run() {
        // fetchConfigs takes a list, so the single name is wrapped in a new one-element list each
        // run.
        ArrayList<String> names = new ArrayList<>();
        names.add(configName);
        ConfigManager.fetchConfigs(names);
    }
}
