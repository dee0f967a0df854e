/*
 * Stand-in for the ad plug-in core: the plug-in manager (settings = the context's settings) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.core;

import com.qq.e.comm.plugin.core.config.ConfigManager;

public class PluginManager {
    public static final PluginManager INSTANCE = new PluginManager();
    public static PluginManager getInstance() { return INSTANCE; }
    public ConfigManager getSettings() { return PluginContext.getInstance().getSettings(); }
}
