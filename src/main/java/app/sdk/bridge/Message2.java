/*
 * Carries an ad event as a name-to-value map that renders as JSON text. One constructor builds the
 * eleven standard fields; the other wraps a map the caller supplies.
 */
package app.sdk.bridge;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ad event that GameSdk posts on EventBus: the ad's fields by name; toString() gives them as JSON.
 */
public class Message2 {
    public final Map<String, Object> fields;
    public String text;

    public Message2(Object adId, String placement, String source, String format, Object revenue, String action,
                    int state, int event, int index, String network, boolean fallback) {
        // LinkedHashMap keeps the fields in the order they are put here when the map is iterated.
        fields = new LinkedHashMap<>();
        fields.put("adId", adId);
        fields.put("placement", placement);
        fields.put("source", source);
        fields.put("format", format);
        fields.put("revenue", revenue);
        fields.put("action", action);
        fields.put("state", state);
        fields.put("event", event);
        fields.put("index", index);
        fields.put("network", network);
        fields.put("fallback", fallback);
    }

    public Message2(Map<String, Object> map) {
        // Keeps the caller's map itself, not a copy, so later changes to that map show in fields
        // and in toString().
        fields = map;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Serialises only fields; text is not part of the output.
        return new JSONObject(fields).toString();
    }
}
