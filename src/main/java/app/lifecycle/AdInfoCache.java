/*
 * Static bounded cache mapping long keys to ad info objects, searched linearly from oldest to
 * newest.
 */
package app.lifecycle;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdInfoCache {
    private static final int MAX_CAPACITY = 20;
    public static List<CacheEntry> entries = new ArrayList<>();

    public static class CacheEntry {
        public long key;
        public BaseAdInfo info;

        public CacheEntry(long mKey, BaseAdInfo mInfo) {
            this.key = mKey;
            this.info = mInfo;
        }

        public BaseAdInfo getInfo() {
            return info;
        }
    }

    public static int indexOfKey(long key) {
        int index = -1;
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry entry = entries.get(i);
            if (entry != null && entry.key == key) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static void put(long key, BaseAdInfo info) {
        // Putting an existing key removes its old entry and appends the new one, making it the
        // newest.
        int index = indexOfKey(key);
        if (index >= 0) {
            entries.remove(index);
        }

        entries.add(new CacheEntry(key, info));
        // When the list reaches 20 entries the oldest 10 are dropped. For example, the 20th
        // distinct put leaves the 10 newest entries.
        if (entries.size() >= MAX_CAPACITY) {
            // 复制为新列表，避免被丢弃的条目仍由原列表持有
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }

    public static BaseAdInfo get(long key) {
        int index = indexOfKey(key);
        // A missing key returns null, which looks the same as a stored null info.
        if (index < 0) {
            return null;
        }
        return entries.get(index).getInfo();
    }
}
