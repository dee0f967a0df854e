/*
 * Holds one tracking event and turns it into a JSON string: the constructor sets the identity
 * fields, setEventInfo sets the per-event fields, and toJson writes all eight.
 */
package ad.adapter.base;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingEvent {
    public String appId;
    public String channel;
    public String deviceId;
    public int eventType;
    public String eventName;
    public String eventValue;
    public String sessionId;
    public String version;

    /**
     * eventName, eventValue and sessionId stay null, and eventType stays 0, until setEventInfo is
     * called.
     */
    public TrackingEvent(String appId, String deviceId, String channel, String version) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.channel = channel;
        this.version = version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setEventInfo(String name, String value, String sessionId, int type) {
        eventName = name;
        eventValue = value;
        this.sessionId = sessionId;
        eventType = type;
    }

    /**
     * JSONObject.put with a null value removes the key, so with only the constructor run, the
     * output has eventType 0 and the four identity fields. It returns "" if a put throws.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 148), eventType);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), eventName);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), eventValue);
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 135), sessionId);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), appId);
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 65), deviceId);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), channel);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 141), version);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
