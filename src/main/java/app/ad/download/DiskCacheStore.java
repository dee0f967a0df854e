package app.ad.download;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.Logger2;
import app.ads.core.Md5Util;

import iI1iiI1.I111Ii.I111Ii.I111Ii.I111Ii.iIII1i.iIiiI1i.iiIii11I_2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 磁盘缓存实现
 */
public class DiskCacheStore implements CacheStore {


    public iiIii11I_2 diskCache;
    public ConcurrentHashMap<String, iiIii11I_2.iiIii11I_3> editors = new ConcurrentHashMap<>();

    public static DiskCacheStore open(String directory, long maxSize) {
        try {
            DiskCacheStore store = new DiskCacheStore();
            store.diskCache = iiIii11I_2.iIIi1i1I (new File(directory), 1, 1, maxSize);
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
        return hashKey(url) + Base64DecryptUtils.decrypt(new byte[]{}, 255);
    }

    public final String hashKey(String url) {
        return Md5Util.md5(url);
    }

    @Override
    public boolean finishEdit(String key, boolean success) {
        iiIii11I_2.iiIii11I_3 editor = editors.get(key);
        editors.remove(key);
        if (editor != null) {
            try {
                if (success) {
                    editor.iI1iiI1();
                } else {
                    editor.iiiIiIIi();
                }
                if (diskCache == null) {
                    return false;
                }
                diskCache.i1IiIIi1();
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
            iiIii11I_2.iiIii11I_3 editor = diskCache.i111i1ii (hashKey);
            if (editor != null && editors.putIfAbsent(key, editor) == null) {
                path = editor.iiIii11I(0);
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
            iiIii11I_2.iI1iiI1_2 snapshot = diskCache.iI1IIIiI (hashKey);
            if (snapshot != null) {
                path = snapshot.i11Ii1i(0);
                snapshot.close();
                diskCache.i1IiIIi1();
            }
        } catch (Exception e) {
            String key2 = Base64DecryptUtils.decrypt(new byte[]{}, 157);
            String value = HexDecryptUtils.decrypt(new byte[]{}, 170);
            Logger2.errorWithThrowable(key2, value, e);
        }
        return path;
    }
}
