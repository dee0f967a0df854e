/*
 * Keeps a process-wide table of boolean flags keyed by string. Every method is static
 * synchronized, so all access goes through the class lock. setFlag marks a key true and resetFlag
 * marks it false. queryFlag reads a key, treating one that was never set as false, and also sends
 * one count event per call, chosen by its boolean argument. Keys are never removed, so the map
 * holds one entry per distinct key ever set or reset.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

public class PayFlagStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so flags outlive any single activity and are shared by every caller in the process;
     * HashMap alone is not thread-safe, which is why each accessor is synchronized.
     */
    private static Map<String, Boolean> flags = new HashMap<>();
    private static boolean defaultFlag = false;
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 46);

    private PayFlagStore() {
    }

    public static synchronized void resetFlag(String key) {
        // Robust hot-patch hook: a loaded patch may replace this method
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores false explicitly instead of removing the key; queryFlag gives false either way.
        flags.put(key, false);
    }

    public static synchronized boolean queryFlag(boolean z, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte((byte) (z ? 1 : 0)), key}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        OneTrackNumBean tracker;
        // z only picks the telemetry event: true sends number 2094 with an event type, false sends
        // 2092 without one; the flag lookup below is the same in both cases.
        if (z) {
            tracker = new OneTrackNumBean.Builder().num(2094).eventType(Base64DecryptUtils.decrypt(new byte[]{}, 60)).build();
            DataCollectFactory.getInstance().trackNum(tracker);
        } else {
            tracker = new OneTrackNumBean.Builder().num(2092).build();
            DataCollectFactory.getInstance().trackNum(tracker);
        }
        Boolean val = flags.get(key);
        // Example: queryFlag(false, "k") before any setFlag("k") finds no entry and returns false;
        // after setFlag("k") it returns true, and after resetFlag("k") false again.
        if (val == null) {
            return false;
        }
        return val.booleanValue();
    }

    public static synchronized void setFlag(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        flags.put(key, true);
    }
}
