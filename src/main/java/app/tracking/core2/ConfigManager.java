/*
 * Holds the key-behaviour rule records, which KeyBehaviourTracker reads through the public items
 * list and loaded flag; handleResponse replaces them.
 */
package app.tracking.core2;

import app.tracking.model.TrackRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The key-behaviour rules in force: the records of the last rule list loaded (from the cache, the server or the
 * fallback, app.sdk.feature.tracking.remoteconfig.ConfigManager). Until a list is loaded, KeyBehaviourTracker matches nothing.
 */
public class ConfigManager {
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static ConfigManager instance;

    public volatile boolean loaded = false;
    public final CopyOnWriteArrayList<TrackRecord> items = new CopyOnWriteArrayList<>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** Replaces the rules with the records of the list; source tells where the list came from. */
    public void handleResponse(JSONArray records, int source) {
        // Records are parsed into a local list first, so a TrackRecord that throws leaves the old
        // rules in place.
        List<TrackRecord> loadedRecords = new ArrayList<>();
        // A null array loads an empty list, which still sets loaded; entries that are not JSON
        // objects are skipped.
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject json = records.optJSONObject(i);
            if (json != null) {
                loadedRecords.add(new TrackRecord(json));
            }
        }
        items.clear();
        items.addAll(loadedRecords);
        loaded = true;
    }
}
