// Stands in for the ad SDK's system cache proxy (com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService):
// no such system service here, so every call answers non-zero (failed) and the caller keeps its own cache path.
package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

public class MsaDiskLruCacheProxyService {
    public MsaDiskLruCacheProxyService(Context context) {
    }

    public int a(String path) {
        return -1;
    }

    public int b(String path) {
        return -1;
    }
}
