/*
 * Parses one rule record from JSON into its name, type, payload and item list, and holds hit state
 * that all of its items share. At construction each item is filed by eventId into either the
 * must-hit map or the one-suffices map. Hits recorded through any item go into the record's second
 * or fourth map, and are removed again by key. Items reach the four maps only through their
 * back-reference to the record, so matching code works item by item while changing one shared
 * state.
 */
package app.tracking.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A key-behaviour rule: a named record whose items are matched against events (KeyBehaviourTracker). Items that must all be hit
 * stand in the first map, items of which one suffices in the third; hits are kept in the second and fourth map
 * (applyAccept / applyReject) until the record is sent (setPrimaryKey / setSecondaryKey clear them).
 */
public class TrackRecord {
    private final String name;
    private final int type;
    private final String payload;
    /**
     * Keeps every item in JSON order, even when eventIds repeat; the maps hold only the last item
     * put for each eventId.
     */
    private final List<TrackItem> items = new ArrayList<>();
    /**
     * Concurrent maps keyed by eventId, so hits can be put and removed from several threads
     * without outside locking.
     */
    private final ConcurrentHashMap<String, TrackItem> firstMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, TrackItem> secondMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, TrackItem> thirdMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, TrackItem> fourthMap = new ConcurrentHashMap<>();

    /** {"name","type","payload","items":[{"eventId","group","type","action","all",…}]} */
    public TrackRecord(JSONObject json) {
        name = json.optString("name");
        type = json.optInt("type");
        payload = json.optString("payload");
        JSONArray array = json.optJSONArray("items");
        // A missing items array leaves the record without items, and entries that are not JSON
        // objects are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject itemJson = array.optJSONObject(i);
            if (itemJson != null) {
                // The item keeps a reference to this record. An item whose "all" flag is absent
                // counts as must-hit and goes to the first map; only an explicit false sends it to
                // the third.
                TrackItem item = new TrackItem(this, itemJson);
                items.add(item);
                (itemJson.optBoolean("all", true) ? firstMap : thirdMap).put(item.getEventId(), item);
            }
        }
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }

    public List<TrackItem> getItems() {
        return items;
    }

    public static class TrackItem {
        private final TrackRecord record;
        private final JSONObject json;

        TrackItem(TrackRecord record, JSONObject json) {
            this.record = record;
            this.json = json;
        }

        /**
         * Every getter reads the stored JSON on each call, so a missing or non-numeric value gives
         * 0.
         */
        public int getType() {
            return json.optInt("type");
        }

        public int getLevel() {
            return json.optInt("level");
        }

        public int getCategory() {
            return json.optInt("category");
        }

        public int getMaxCount() {
            return json.optInt("maxCount");
        }

        public int getTriggerMode() {
            return json.optInt("triggerMode");
        }

        public int getSampleRate() {
            return json.optInt("sampleRate");
        }

        public int getMode() {
            return json.optInt("mode");
        }

        public int getRequiredCount() {
            return json.optInt("requiredCount");
        }

        public int getPrefixType() {
            return json.optInt("prefixType");
        }

        /**
         * A missing string key gives an empty string.
         */
        public String getEventId() {
            return json.optString("eventId");
        }

        public String getGroup() {
            return json.optString("group");
        }

        public String getAction() {
            return json.optString("action");
        }

        public String getExpectedValue() {
            return json.optString("expectedValue");
        }

        public String getPrefixValue() {
            return json.optString("prefixValue");
        }

        public String getSourceTag() {
            return json.optString("sourceTag");
        }

        /**
         * Returns the record's live map, shared by all its items, so a change made through one
         * item is seen by every other.
         */
        public ConcurrentHashMap<String, TrackItem> getFirstMap() {
            return record.firstMap;
        }

        public ConcurrentHashMap<String, TrackItem> getSecondMap() {
            return record.secondMap;
        }

        public ConcurrentHashMap<String, TrackItem> getThirdMap() {
            return record.thirdMap;
        }

        public ConcurrentHashMap<String, TrackItem> getFourthMap() {
            return record.fourthMap;
        }

        /** A hit of an item that must be met. */
        public void applyAccept(String eventId, TrackItem item) {
            // Keyed by the eventId passed in, not the item's own. A repeat hit for the same key
            // replaces the earlier entry.
            record.secondMap.put(eventId, item);
        }

        /** A hit of an item of which one suffices. */
        public void applyReject(String eventId, TrackItem item) {
            record.fourthMap.put(eventId, item);
        }

        /** The record was sent: its hit of this key is spent. */
        public void setPrimaryKey(String key) {
            record.secondMap.remove(key);
        }

        /**
         * Clears a one-suffices hit from the fourth map; removing a key that is absent does
         * nothing.
         */
        public void setSecondaryKey(String key) {
            record.fourthMap.remove(key);
        }
    }
}
