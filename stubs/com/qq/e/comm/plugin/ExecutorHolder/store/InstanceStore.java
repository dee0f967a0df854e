/*
 * Stand-in for the ad plug-in core: one instance per key and class (outside code that can't be had).
 */
package com.qq.e.comm.plugin.ExecutorHolder.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceStore {
    public static final Map<String, Object> instances = new ConcurrentHashMap<>();

    public static <T> T get(String key, Class<T> cls) {
        String k = key + "/" + cls.getName();
        Object o = instances.get(k);
        if (o == null) {
            try {
                o = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            instances.put(k, o);
        }
        return cls.cast(o);
    }
}
