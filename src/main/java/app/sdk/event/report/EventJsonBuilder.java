/*
 * Flattens an EventData into string key/value pairs written into the caller's map, then copies
 * that map into a new JSONObject. Keys are produced at runtime by decrypt helpers. The numeric
 * fields become decimal strings, and each of the three type values is converted with its a()
 * method.
 */
package app.sdk.event.report;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class EventJsonBuilder {

    /**
     * The caller's map is mutated: entries it already holds stay and are copied into the JSON too,
     * while equal keys are overwritten.
     */
    public static JSONObject buildEventJson(EventData event, Map<String, String> out) {
        // Concatenating with an empty string gives the long's decimal text, e.g. 1500 becomes
        // "1500".
        String eventId = "" + event.getTimestamp();
        out.put(HexDecryptUtils.decrypt(new byte[]{}, 91), eventId);

        String eventTag = event.getTag();
        out.put(HexDecryptUtils.decrypt(new byte[]{}, 38), eventTag);

        String eventDataType = event.getDataType().a();
        out.put(HexDecryptUtils.decrypt(new byte[]{}, 14), eventDataType);

        String eventValueType = event.getValueType().a();
        out.put(HexDecryptUtils.decrypt(new byte[]{}, 247), eventValueType);

        String eventActionType = event.getActionType().a();
        out.put(HexDecryptUtils.decrypt(new byte[]{}, 227), eventActionType);

        String eventExtra = event.getExtra();
        out.put(Base64DecryptUtils.decrypt(new byte[]{}, 123), eventExtra);

        String eventDuration = "" + event.getDuration();
        out.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), eventDuration);

        // Adds one fixed pair beyond the event's own fields.
        out.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 95));

        return toJson(out);
    }

    /**
     * If a put throws, copying stops there; the exception is printed and the partly filled object
     * is returned.
     */
    public static JSONObject toJson(Map<String, String> map) {
        JSONObject object = new JSONObject();
        try {
            Set<Map.Entry<String, String>> set = map.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
