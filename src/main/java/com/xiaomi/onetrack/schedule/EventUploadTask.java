/*
 * Stores one event payload in the given EventStore, posts it to EventDatabase, logs its channel
 * and extra data, then asks UploadManager to schedule an upload keyed by the event's type2.
 */
package com.xiaomi.onetrack.schedule;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.util.Logger2;

/**
This is responsible for storing a trace event payload and scheduling its upload
 * */
public class EventUploadTask implements Runnable {

    public final EventPayload event;
    public final EventStore storage;

    public EventUploadTask(EventStore storage, EventPayload event) {
        this.storage = storage;
        this.event = event;
    }

    @Override
    public void run() {
        // All steps share one try block, so if insertion or posting throws, no upload is scheduled
        // and the error is only logged.
        try {
            EventStore.insertEvent(storage, event);
            EventDatabase.getInstance().postEvent(event);
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 140) + event.getChannel() + HexDecryptUtils.decrypt(new byte[]{}, 247) + event.getExtra().toString());
            int type2 = event.getType2();
            UploadManager.getInstance().scheduleUpload(type2, false);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 93), e);
        }
    }
}
