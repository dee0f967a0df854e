/*
 * Holds reward-video interaction listeners in a map keyed by a long id, and a small bitmap list
 * keyed the same way. Both are shared through a lazily created singleton.
 */
package app.ad.reward.cache;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 激励视频广告监听器与图片缓存
 */
public class RewardVideoCache {

    public static RewardVideoCache instance;

    public static RewardVideoCache getInstance() {
        if (instance == null) {
            synchronized (RewardVideoCache.class) {
                instance = new RewardVideoCache();
            }
        }
        return instance;
    }
    
    /**
     * One listener per id: putting a new one for an id replaces the old, and getListener returns
     * null for an unknown id.
     */
    public HashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();

    public RewardVideoAd.RewardVideoInteractionListener getListener(long sid) {
        return listeners.get(sid);
    }

    public void putListener(long ssid, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(ssid, listener);
    }

    public void removeListener(long ssid) {
        listeners.remove(ssid);
    }

    /**
     * 图片缓存，最多20个
     */
    public List<CachedBitmap> bitmaps = new ArrayList<>();

    public Bitmap getBitmap(long sid) {
        int index = indexOfBitmap(sid);
        return (index < 0) ? null : bitmaps.get(index).bitmap;
    }

    /**
     * A linear scan that returns the first index whose key matches, or -1; null entries are
     * skipped.
     */
    public final int indexOfBitmap(long sid) {
        for (int i = 0; i < bitmaps.size(); i++) {
            CachedBitmap cachedBitmap = bitmaps.get(i);
            if (cachedBitmap != null && cachedBitmap.key == sid) {
                return i;
            }
        }
        return -1;
    }

    public final void removeBitmap(long sid) {
        int index = indexOfBitmap(sid);
        if (index >= 0) {
            bitmaps.remove(index);
        }
    }

    public void putBitmap(long sid, Bitmap bitmap) {
        // Removing first keeps at most one entry per id and moves a re-put id to the newest end of
        // the list.
        removeBitmap(sid);
        bitmaps.add(new CachedBitmap(sid, bitmap));

        // 达到上限时丢弃最早的10个
        if (bitmaps.size() >= 20) {
            bitmaps = new ArrayList<>(bitmaps.subList(10, bitmaps.size()));
        }
    }
    
    public class CachedBitmap {
        public long key;
        public Bitmap bitmap;

        public CachedBitmap(long key, Bitmap bitmap) {
            this.key = key;
            this.bitmap = bitmap;
        }
    }
}
