/*
 * Events reach the server by two routes, and both use the same database and lock. saveEvents posts
 * a single event straight away and writes it to the table only when that post is refused.
 * uploadEvents later reads the oldest rows in id order and removes them once the batch is
 * accepted. init must run first: before it, nothing is stored, counted or uploaded. Every table
 * access holds the instance lock, so inserts from saveEvents never run at the same moment as a
 * batch read or delete.
 */
package app.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ads.core.ThreadPools;
import app.config2.HttpClientManager;
import app.config2.HttpResponse;
import app.core.net.ConfigStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The event pipeline's queue: events wait in a database until a batch is posted (a JSON array of the events' JSON) to
 * ConfigStore.getServerUrl(); a batch leaves the queue only when the server answers 2xx, so events survive a failed
 * upload and a restart. Uploads run on the work pool, one at a time.
 */
public final class OfflineEventQueue {
    /**
     * Caps the rows read per upload. With 250 rows queued, one uploadEvents call sends the oldest
     * 100, and the other 150 wait for later calls.
     */
    private static final int BATCH_SIZE = 100;
    private static OfflineEventQueue instance;

    private SQLiteOpenHelper helper;
    /**
     * Set under the lock before a task is queued and cleared when that task ends, so a second
     * uploadEvents call meanwhile returns without reading the same rows again.
     */
    private boolean uploading = false;

    public static synchronized OfflineEventQueue getInstance() {
        if (instance == null) {
            instance = new OfflineEventQueue();
        }
        return instance;
    }

    /**
     * Repeat calls and a null context are ignored, so the first helper stays. The application
     * context is kept rather than the one passed in, so an Activity is not held by the helper.
     */
    public synchronized void init(Context context) {
        if (helper != null || context == null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "event_queue.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT ids only grow, which lets uploadBatch read the oldest rows first
                // and then delete everything up to the last id it read.
                db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Queues the event (its JSON text); nothing is kept before init. */
    public synchronized void insertEvent(String name, String json) {
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", json);
        helper.getWritableDatabase().insert("events", null, values);
    }

    public synchronized int getEventCount() {
        // Zero before init, because no table is opened then.
        return helper == null ? 0 : (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "events");
    }

    /** Sends the event at once; if the server does not take it, it waits in the queue. */
    public void saveEvents(final String name, Map<String, Object> params) {
        // The map is turned into JSON text on the caller's thread, so changes the caller makes to
        // params after this call do not reach the queued event.
        final String json = new JSONObject(params).toString();
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The event goes out as a one-element array, the same shape as a batch. Any
                    // non-2xx answer hands it to insertEvent, which drops it if init has not run.
                    if (!post(new JSONArray().put(new JSONObject(json)))) {
                        insertEvent(name, json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Posts the oldest queued events; they are removed once the server answers 2xx. */
    public void uploadEvents() {
        synchronized (this) {
            // Nothing is queued before init, while an upload is pending, or while ConfigStore's
            // uploadPaused flag is set.
            if (helper == null || uploading || ConfigStore.getInstance().uploadPaused) {
                return;
            }
            uploading = true;
        }
        ThreadPools.workPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing the flag in finally means an exception in uploadBatch cannot block
                    // every later upload.
                    uploadBatch();
                } finally {
                    synchronized (OfflineEventQueue.this) {
                        uploading = false;
                    }
                }
            }
        });
    }

    private void uploadBatch() {
        JSONArray batch = new JSONArray();
        // Stays -1 when the table is empty, and that ends the upload without any post.
        long lastId = -1;
        synchronized (this) {
            Cursor cursor = helper.getReadableDatabase().query("events", new String[]{"id", "data"}, null, null,
                    null, null, "id", String.valueOf(BATCH_SIZE));
            try {
                while (cursor.moveToNext()) {
                    lastId = cursor.getLong(0);
                    try {
                        batch.put(new JSONObject(cursor.getString(1)));
                    } catch (JSONException e) {
                        // a row that is not JSON is sent no more
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // A failed post returns and leaves the rows for the next call. If every row read failed to
        // parse, lastId is set but the batch is empty, so the post is skipped and the rows are
        // still deleted. For example, unreadable ids 5 to 7 are removed without contacting the
        // server.
        if (lastId < 0 || (batch.length() > 0 && !post(batch))) {
            return;
        }
        synchronized (this) {
            // The delete covers every id up to lastId instead of listing ids. Rows inserted while
            // the post was in flight have larger ids, so they stay.
            helper.getWritableDatabase().delete("events", "id <= ?", new String[]{String.valueOf(lastId)});
        }
    }

    private boolean post(JSONArray events) {
        HttpResponse response = HttpClientManager.getInstance().postString(ConfigStore.getInstance().getServerUrl(),
                events.toString());
        // Only status codes from 200 to 299 count as accepted.
        return response.getCode() >= 200 && response.getCode() < 300;
    }
}
