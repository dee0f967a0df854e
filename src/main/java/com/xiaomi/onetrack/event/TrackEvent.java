/*
 * A payload for a tracked event built from a name, package, app id and JSON text. The app id is
 * stored as the channel, and the type is looked up per event and app in ConfigManager3, with 1 as
 * the default.
 */
package com.xiaomi.onetrack.event;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager3;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class TrackEvent extends EventPayload {
    private static final String TAG = null;

    public TrackEvent(String eventName, String packageName, String appId, String jsonExtra) {
        try {
            setEventName(eventName);
            setChannel(appId);
            setPackageName(packageName);
            setCreateTime(System.currentTimeMillis());
            // Extra is parsed before the type lookup. Invalid JSON therefore jumps to the catch,
            // leaving extra null and type at TYPE_DEFAULT, and isValid later returns false.
            setExtra(new JSONObject(jsonExtra));
            setType(ConfigManager3.getInstance().getInt(eventName, appId, HexDecryptUtils.decrypt(new byte[]{}, 98), 1));
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 94),
                    HexDecryptUtils.decrypt(new byte[]{}, 35) + e.toString());
        }
    }
}
