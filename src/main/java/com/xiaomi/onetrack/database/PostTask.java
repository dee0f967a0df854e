/*
 * Takes one payload. When it is an EventBatch with records, each record is inserted into the given
 * database, then the report scheduler is asked for an upload. Any other payload, or an empty
 * batch, ends the task with no write and no request.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.scheduler.ReportScheduler;
import com.xiaomi.onetrack.storage.model.EventBatch;
import com.xiaomi.onetrack.storage.model.EventRecord;

import java.util.List;

/** Stores the monitor URLs of an event batch, then asks for them to be pinged. */
public class PostTask implements Runnable {
    public final EventDatabase database;
    public final EventPayload event;

    public PostTask(EventDatabase database, EventPayload event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        // Only an EventBatch carries records, so any other payload type is ignored without error.
        if (!(event instanceof EventBatch)) {
            return;
        }
        List<EventRecord> records = ((EventBatch) event).getEvents();
        // The upload request sits after this check, so a null or empty batch never triggers an
        // upload.
        if (records == null || records.isEmpty()) {
            return;
        }
        for (EventRecord record : records) {
            EventDatabase.insert(database, record);
        }
        // The request comes after every insert, so the upload can find all the rows just written.
        ReportScheduler.getInstance().requestUpload();
    }
}
