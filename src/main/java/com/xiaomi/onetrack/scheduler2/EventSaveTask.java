/*
 * A Runnable that saves one event through EventStore.doInsert, writes a debug line with the
 * event's id and data, and then asks the EventUploader singleton to post an upload for that
 * event's type. The store and the event are fixed at construction, so each instance handles one
 * event.
 */
package com.xiaomi.onetrack.scheduler2;

import com.xiaomi.onetrack.core.EventData;
import com.xiaomi.onetrack.util.Logger;

import stringcodec.runtime.internal.decode.impl.StringDecoder;
import stringcodec.runtime.internal.decode.impl.StringDecoder2;

public class EventSaveTask implements Runnable {
    public final EventData event;
    public final EventStore manager;

    public EventSaveTask(EventStore eventStore, EventData eventData) {
        this.manager = eventStore;
        this.event = eventData;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            EventStore.doInsert(this.manager, this.event);
            Logger.debug(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 39) + this.event.getEventId() + StringDecoder.decode(new byte[]{}, 145) + this.event.getData().toString());
            EventUploader eventUploader = EventUploader.getInstance();
            // The upload request is reached only when the insert returned without throwing.
            eventUploader.postUpload(this.event.getType(), false);
        } catch (Exception e) {
            // Any Exception from the insert, the logging or the upload request is logged here and
            // does not escape run.
            Logger.error(StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 96), e);
        }
    }
}
