/*
 * Records an AppEvent as one AppEventInfo plus one AppEventData per data key. The id comes from
 * the event's unique name, and subclasses supply the lookup and insertion.
 */
package app.event.state;

import android.os.Bundle;
import android.util.Log;

import app.event.AppEvent;
import app.util.crypto.Sha1Hash;

import java.util.ArrayList;
import java.util.List;

public abstract class AppEventStore {

    public void store(AppEvent event) {

        // Events with the same unique name get the same id, so repeats update one record.
        String eventId = Sha1Hash.safeSha1(event.getUniqueName());
        AppEventInfo info = new AppEventInfo(eventId);

        Bundle data = event.getData();
        List<AppEventData> eventData = new ArrayList<>();
        for (String key : data.keySet()) {
            Object o = data.get(key);
            // Non-string values are stored as their toString text; a null value stays null.
            String value = o != null ? o.toString() : null;
            eventData.add(new AppEventData(eventId, key, value));
        }
        info.setEventData(eventData);

        AppEventInfo existing = getEventInfo(info.getEventId());
        // On a repeat, the earliest created time is kept and the count goes one above the stored
        // count, e.g. stored 3 becomes 4.
        if (existing != null) {
            info.setCreated(Math.min(info.getCreated(), existing.getCreated()));
            long updated = System.currentTimeMillis() / 1000;
            info.setUpdated(updated);
            info.setCount(Math.max(info.getCount(), existing.getCount()) + 1);
        }
        // The summary is written before its data rows.
        insert(info);
        insert(info.getEventData());
        Log.d("StateManager", "inserted event : " + info);
    }

    abstract AppEventInfo getEventInfo(String eventId);

    abstract void insert(AppEventInfo eventInfo);

    abstract void insert(List<AppEventData> eventData);
}
