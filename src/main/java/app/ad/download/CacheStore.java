/*
 * Defines a key-to-file cache with two-step edits and path lookup.
 */
package app.ad.download;

/**
 * 缓存存储相关处理
 */
public interface CacheStore {

    boolean finishEdit(String key, boolean success);
    String beginEdit(String key);
    String read(String key);
    String getPath(String url);


}
