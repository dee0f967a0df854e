/*
 * Stand-in for the ad plug-in core: the exposure cache (empty) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.cache;

import com.qq.e.comm.plugin.model.AdRule;

public class AdCacheManager {
    public static final AdCacheManager INSTANCE = new AdCacheManager();
    public static volatile boolean initialized;
    public static void init() { initialized = true; }
    public static AdCacheManager getInstance() { return INSTANCE; }
    public Object get(AdRule rule) { return null; }
}
