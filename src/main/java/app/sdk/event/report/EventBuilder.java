/*
 * Fluent builder for EventData: each setter stores one field and returns this for chaining, and
 * build copies the current values into a new EventData, so one builder can produce several events.
 */
package app.sdk.event.report;

import com.bytedance.a.a.a_2;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

public class EventBuilder {
    public long timestamp;
    public String tag;
    public String extra;
    public c_2 valueType;
    public b dataType;
    public a_2 actionType;
    public long duration;


    /**
     * Defaults are zero timestamp and duration, empty tag and extra, NO_VALUE for both type fields
     * and CLICK as the action.
     */
    public EventBuilder() {
        timestamp = 0;
        tag = "";
        extra = "";
        dataType = b.NO_VALUE;
        valueType = c_2.NO_VALUE;
        actionType = a_2.CLICK;
        duration = 0;
    }

    public EventBuilder setTimestamp(long ts) {
        timestamp = ts;
        return this;
    }

    public EventBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public EventBuilder setValueType(c_2 type) {
        valueType = type;
        return this;
    }

    public EventBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public EventData build() {
        return new EventData(timestamp, tag, extra, dataType, valueType, actionType, duration);
    }

    public EventBuilder setActionType(a_2 actionType) {
        this.actionType = actionType;
        return this;
    }

    public EventBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public EventBuilder setDataType(b dataType) {
        this.dataType = dataType;
        return this;
    }
}
