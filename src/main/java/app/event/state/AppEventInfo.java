/*
 * Summary record for one stored event id. It holds the first-stored and last-updated times in
 * whole seconds, how many times the event was stored, and its data pairs.
 */
package app.event.state;

import java.util.List;

public class AppEventInfo {

    public String eventId;

    public long created;

    public long updated;

    public long count;

    public List<AppEventData> eventData;

    /**
     * A fresh record has created and updated both set to the current second and count 1. eventData
     * stays null until setEventData is called.
     */
    public AppEventInfo(String eventId) {
        // Integer division turns milliseconds into whole seconds, e.g. 1999 ms becomes 1.
        long now = System.currentTimeMillis() / 1000;
        this.eventId = eventId;
        this.created = now;
        this.updated = 0L;
        this.count = 1L;
        updated = now;
    }

    public String getEventId() {
        return eventId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<AppEventData> getEventData() {
        return eventData;
    }

    public void setEventData(List<AppEventData> eventData) {
        this.eventData = eventData;
    }

    @Override
    public String toString() {
        return "AppEventInfo{" +
                "event_id=" + eventId +
                ", " + "created" + "=" + created +
                ", " + "updated" + "=" + updated +
                ", " + "count" + "=" + count +
                ", eventData=" + eventData +
                '}';
    }
}
