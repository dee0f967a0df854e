/*
 * Stand-in for the ad plug-in core: settings read from the JSON given to PluginContext.init; a value under a position id is read from the object stored under that id, else the plain key; default when absent (outside code that can't be had).
 */
package com.qq.e.comm.plugin.core.config;

import org.json.JSONObject;

public class ConfigManager {
    public volatile JSONObject values = new JSONObject();

    public void load(JSONObject config) {
        values = config == null ? new JSONObject() : config;
    }

    public Object find(String key, String pos) {
        if (key == null) return null;
        JSONObject posValues = pos == null ? null : values.optJSONObject(pos);
        if (posValues != null && posValues.has(key)) return posValues.opt(key);
        return values.opt(key);
    }

    public int toInt(Object v, int def) {
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof String) {
            try { return Integer.parseInt(((String) v).trim()); } catch (NumberFormatException e) { return def; }
        }
        return def;
    }

    public int getInt(String key, int def) { return toInt(find(key, null), def); }
    public int getInt(String key, String pos, int def) { return toInt(find(key, pos), def); }
    public int getIntForPos(String key, String pos, int def) { return toInt(find(key, pos), def); }
    public int getPosInt(String pos, String key, int def) { return toInt(find(key, pos), def); }
    public int getInteger(String key, int def) { return toInt(find(key, null), def); }
    public int getIntegerForPos(String key, String pos, int def) { return toInt(find(key, pos), def); }
    public String getString(String key) { return getString(key, null, null); }
    public String getString(String key, String def) { return getString(key, null, def); }
    public String getString(String key, String pos, String def) {
        Object v = find(key, pos);
        return v == null || v == JSONObject.NULL ? def : String.valueOf(v);
    }
    public String getRawString(String key) { return getString(key, null, null); }
}
