/*
 * Stand-in for the ad plug-in core: the id mapping table (empty: defaults) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.mapping;

public class IdMapper {
    public static final IdMapper INSTANCE = new IdMapper();
    public static IdMapper getInstance() { return INSTANCE; }
    public int getMappedInt(String key, int def) { return def; }
    public int map(String scope, String key, int def) { return def; }
    public int getInt(String scope, String key, int def) { return def; }
}
