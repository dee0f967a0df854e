/*
 * Stand-in for the mediation ad SDK's core (outside code, not served): init and the event tracking. Each format's
 * loader hands its load and show to the matching entry class of the in-tree ad SDK (com.miui.zeus.mimo.sdk) and passes
 * that class's callbacks on to the mediation listeners. After the host's consent, init starts the tree's event-store
 * wrapper (OneTrackManager) and each ad event is handed to it.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import java.util.HashMap;
import java.util.Map;

public final class MMAdSdk {
    public static boolean initialized;
    public static boolean tracking;

    public interface InitCallback {
        void onSuccess();
    }

    public static void init(Context context, String appId, boolean consent, InitCallback callback) {
        initialized = true;
        if (consent && context != null && !tracking) {
            OneTrackManager.getInstance().init(context);
            tracking = true;
        }
        track("init", appId);
        callback.onSuccess();
    }

    public static void track(String event, String slotId) {
        if (tracking) {
            Map<String, Object> data = new HashMap<>();
            data.put("slot", slotId);
            OneTrackManager.getInstance().trackEvent(event, data);
        }
    }

    /** The entry class's load failure as the mediation SDK's error (the ad SDK's code is also the external one). */
    public static MMAdError error(int errorCode, String errorMessage) {
        return new MMAdError(errorCode, String.valueOf(errorCode), errorMessage);
    }
}
