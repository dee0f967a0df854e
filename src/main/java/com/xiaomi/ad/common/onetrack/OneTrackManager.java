/*
 * Holds one lazily created OneTrack analytics client and forwards events to it. init must run
 * before trackEvent; until then oneTrack is null and events are dropped without error. init builds
 * an SDK-mode configuration with activity auto-tracking off and exception catching on, and takes
 * debug mode from DebugConfig.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import sdk.core.config.debug.DebugConfig;

import java.util.Map;

public class OneTrackManager {
    public static volatile OneTrackManager instance;
    public OneTrack oneTrack;

    public static OneTrackManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is used here and in createInstance, so the client keeps no
        // reference to the caller's Activity.
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration config = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(Base64DecryptUtils.decrypt(new byte[]{}, 148))
                .setAutoTrackActivityAction(false)
                .setAppId(Base64DecryptUtils.decrypt(new byte[]{}, 226))
                .build();
        oneTrack = OneTrack.createInstance(context.getApplicationContext(), config);
        oneTrack.setCustomPrivacyPolicyAccepted(true);
        OneTrack.setDebugMode(DebugConfig.getInstance().debugMode);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);
        MLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 125));
    }

    public void trackEvent(String eventName, Map<String, Object> eventData) {
        if (oneTrack == null) {
            return;
        }
        oneTrack.track(eventName, eventData);
        // The log message is built only after the event is handed to OneTrack, so it is logged
        // only for events that were passed on.
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 253) + eventName;
        MLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 27), message);
    }
}
