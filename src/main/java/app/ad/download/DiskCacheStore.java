/*
 * Implements the cache on a disk LRU cache that holds one file per entry, keyed by the MD5 of the
 * caller's key. beginEdit opens an editor and parks it in a concurrent map under the unhashed key.
 * finishEdit takes that editor out and commits or aborts it, and read returns the path of a
 * committed entry's file. When the cache is missing or an operation throws, the methods log the
 * exception and return null or false instead of propagating it.
 */
package app.ad.download;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.Logger2;
import app.ads.core.Md5Util;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 磁盘缓存实现
 */
public class DiskCacheStore implements CacheStore {


    public DiskLruCache diskCache;
    /**
     * Open editors keyed by the caller's original key, not the hash; an entry lives only between
     * beginEdit and finishEdit for that key.
     */
    public ConcurrentHashMap<String, DiskLruCache.Editor> editors = new ConcurrentHashMap<>();

    /**
     * Opens the cache as version 1 with one value per entry, capped at maxSize bytes; returns null
     * if opening throws, so callers must check before use.
     */
    public static DiskCacheStore open(String directory, long maxSize) {
        try {
            DiskCacheStore store = new DiskCacheStore();
            store.diskCache = DiskLruCache.open(new File(directory), 1, 1, maxSize);
            return store;
        } catch (Exception e) {
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 137);
            String value = Base64DecryptUtils.decrypt(new byte[]{}, 190);
            Logger2.errorWithThrowable(key, value, e);
        }
        return null;
    }

    @Override
    public String getPath(String url) {
        // The result is the MD5 hash of url followed by a fixed suffix, so the same url always
        // maps to the same path.
        return hashKey(url) + Base64DecryptUtils.decrypt(new byte[]{}, 255);
    }

    public final String hashKey(String url) {
        return Md5Util.md5(url);
    }

    @Override
    public boolean finishEdit(String key, boolean success) {
        // Removing before the null check means a second finishEdit for the same key finds no
        // editor and returns true without touching the cache.
        DiskLruCache.Editor editor = editors.get(key);
        editors.remove(key);
        if (editor != null) {
            try {
                if (success) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                if (diskCache == null) {
                    return false;
                }
                // Flushing after commit or abort writes the journal so the entry's new state is
                // recorded on disk.
                diskCache.flush();
            } catch (Exception e) {
                String key2 = HexDecryptUtils.decrypt(new byte[]{}, 239);
                String value = HexDecryptUtils.decrypt(new byte[]{}, 94);
                Logger2.errorWithThrowable(key2, value, e);
                return false;
            }
        }
        return true;
    }

    @Override
    public String beginEdit(String key) {
        try {
            String path = null;
            if (diskCache == null) {
                return path;
            }
            String hashKey = hashKey(key);
            DiskLruCache.Editor editor = diskCache.edit(hashKey);
            // putIfAbsent keeps one registered editor per key; a null editor or a key already in
            // the map leaves path null.
            if (editor != null && editors.putIfAbsent(key, editor) == null) {
                path = editor.getFile(0).getPath();
            }
            return path;
        } catch (Exception e) {
            String key2 = HexDecryptUtils.decrypt(new byte[]{}, 250);
            String value = Base64DecryptUtils.decrypt(new byte[]{}, 232);
            Logger2.errorWithThrowable(key2, value, e);
        }
        return null;
    }

    @Override
    public String read(String key) {
        String path = null;
        try {
            if (diskCache == null) {
                return path;
            }
            String hashKey = hashKey(key);
            // get returns null when no committed entry exists for the hash, so a miss yields a
            // null path.
            DiskLruCache.Value snapshot = diskCache.get(hashKey);
            if (snapshot != null) {
                path = snapshot.getFile(0).getPath();
                diskCache.flush();
            }
        } catch (Exception e) {
            String key2 = Base64DecryptUtils.decrypt(new byte[]{}, 157);
            String value = HexDecryptUtils.decrypt(new byte[]{}, 170);
            Logger2.errorWithThrowable(key2, value, e);
        }
        return path;
    }
}
