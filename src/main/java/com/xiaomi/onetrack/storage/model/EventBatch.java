/*
 * Builds a batch of EventRecords from a JSON string together with an event name, package name and
 * channel. The constructor stores the metadata and the parsed object, reads the type from config,
 * then turns the events array in a nested object into records. Each record copies the batch
 * metadata and holds one array entry, and some entries get a random UUID suffix. Any failure in
 * the constructor is logged, leaving the batch partly filled.
 */
package com.xiaomi.onetrack.storage.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager3;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventPayload {
    private static final String nullMarker = null;
    /**
     * This stays null unless parseEvents finds a non-empty events array, so callers of getEvents
     * must handle null.
     */
    private List<EventRecord> events = null;

    public EventBatch(String eventName, String packageName, String channel, String json) {
        try {
            setEventName(eventName);
            setChannel(channel);
            setPackageName(packageName);
            setCreateTime(System.currentTimeMillis());
            JSONObject object = new JSONObject(json);
            JSONObject data = object.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 90));
            setExtra(object);
            // Config type lookup is keyed by event name and channel, with 0 as the default.
            setType(ConfigManager3.getInstance().getInt(eventName, channel, Base64DecryptUtils.decrypt(new byte[]{}, 206), 0));
            parseEvents(data);
            // The events key is removed only after parseEvents has read it.
            removeEventsKey(data);
        } catch (Exception e) {
            LogUtil.warn(HexDecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 166) + e.toString());
        }
    }

    private void removeEventsKey(JSONObject object) {
        if (object == null) {
            return;
        }
        if (object.has(EventPayload.Keys.EVENTS)) {
            object.remove(EventPayload.Keys.EVENTS);
        }
    }

    public List<EventRecord> getEvents() {
        return this.events;
    }

    /**
     * An empty or missing array leaves events unchanged. For an array of three entries whose
     * middle one is an empty string, two records are built.
     */
    public void parseEvents(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            JSONArray eventArray = object.optJSONArray(EventPayload.Keys.EVENTS);
            if (eventArray != null && eventArray.length() > 0) {
                ArrayList<EventRecord> records = new ArrayList<>();
                for (int i = 0; i < eventArray.length(); i++) {
                    String item = eventArray.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        // matching entries get a random UUID suffix
                        if (item.contains(HexDecryptUtils.decrypt(new byte[]{}, 65)) && !item.contains(Base64DecryptUtils.decrypt(new byte[]{}, 194))) {
                            if (item.contains(HexDecryptUtils.decrypt(new byte[]{}, 210))) {
                                item = item + Base64DecryptUtils.decrypt(new byte[]{}, 233) + UUID.randomUUID().toString();
                            } else {
                                item = item + Base64DecryptUtils.decrypt(new byte[]{}, 44) + UUID.randomUUID().toString();
                            }
                        }
                        // Each record maps event name to token, channel to payload, create time to
                        // timestamp, package name to sessionId and the entry text to appKey.
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setToken(getEventName());
                        eventRecord.setPayload(getChannel());
                        eventRecord.setTimestamp(getCreateTime());
                        eventRecord.setSessionId(getPackageName());
                        eventRecord.setAppKey(item);
                        records.add(eventRecord);
                    }
                }
                // The list is assigned only after the loop finishes, so an exception midway leaves
                // events as it was.
                this.events = records;
            }
        } catch (Throwable t) {
            LogUtil.info(Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 89) + t.getMessage());
        }
    }
}
