/*
 * Holds one event's timestamp, tag, extra text, three type values and duration, read through
 * getters; the fields are also public and mutable.
 */
package app.sdk.event.report;

import com.bytedance.a.a.a_2;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

public class EventData {
    public long timestamp;
    public String tag;
    public String extra;
    public c_2 valueType;
    public b dataType;
    public a_2 actionType;
    public long duration;

    /**
     * Parameter order puts dataType before valueType, the reverse of the field declaration order;
     * EventBuilder.build passes them in this order.
     */
    public EventData(long timestamp, String tag, String extra, b dataType, c_2 valueType, a_2 actionType, long duration) {
        this.timestamp = timestamp;
        this.tag = tag;
        this.extra = extra;
        this.dataType = dataType;
        this.valueType = valueType;
        this.actionType = actionType;
        this.duration = duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public c_2 getValueType() {
        return valueType;
    }

    public b getDataType() {
        return dataType;
    }

    public a_2 getActionType() {
        return actionType;
    }

    public String getTag() {
        return tag;
    }

    public long getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }
}
