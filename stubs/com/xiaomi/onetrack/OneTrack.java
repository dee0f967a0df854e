/*
 * Stand-in for the analytics SDK's public entry (outside code, not in this tree). It records the configuration and the
 * switches it is given, and hands each tracked event to the tree's own event store.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.event.TrackEvent;
import com.xiaomi.onetrack.schedule.EventStore;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.SequenceCounter;

import org.json.JSONObject;

import java.util.Map;

/**
 * Keeps the network, disable, debug and test switches in static fields shared by every instance;
 * each instance from createInstance holds its configuration, a sequence counter and a privacy
 * flag. createInstance sets up the app context, app info and event store that track uses.
 */
public class OneTrack {
    private static boolean accessNetwork;
    private static boolean disable;
    private static boolean debugMode;
    private static boolean testMode;

    private final Configuration configuration;
    private final SequenceCounter sequence = new SequenceCounter();
    private boolean privacyPolicyAccepted;

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        accessNetwork = enable;
    }

    public static boolean isAccessNetworkEnable() {
        return accessNetwork;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        AppContext.init(context);
        AppInfo.getInstance().setAppId(configuration.getAppId());
        EventStore.init(context);
        return new OneTrack(configuration);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setDisable(boolean disabled) {
        disable = disabled;
    }

    public static boolean isDisable() {
        return disable;
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyPolicyAccepted = accepted;
    }

    public boolean isCustomPrivacyPolicyAccepted() {
        return privacyPolicyAccepted;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /** Builds the event with the tree's own builder and posts it, with the params, to the tree's event store. */
    public void track(String eventName, Map<String, Object> params) {
        // Events are dropped until the privacy policy is accepted, and while disabled.
        if (disable || !privacyPolicyAccepted) {
            return;
        }
        try {
            JSONObject event = new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 158),
                    EventPayload.buildEventJson(eventName, configuration, null, sequence, false, false));
            event.put(Base64DecryptUtils.decrypt(new byte[]{}, 143),
                    params == null ? new JSONObject() : new JSONObject(params));
            EventStore.getInstance().postEvent(new TrackEvent(eventName, AppContext.getPackageName(),
                    configuration.getAppId(), event.toString()));
        } catch (Exception e) {
            android.util.Log.e("OneTrack", "track failed", e);
        }
    }

    public enum Mode {
        APP("app"), PLUGIN("plugin"), SDK("sdk");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum NetType {
        NOT_CONNECTED, UNKNOWN, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }
}
