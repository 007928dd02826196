/*
 * One key-value pair of a stored event, linked to its AppEventInfo through eventId. The value may
 * be null.
 */
package app.event.state;

public class AppEventData {

    public String eventId;

    public String key;

    public String value;

    public AppEventData(String eventId, String key, String value) {
        this.eventId = eventId;
        this.key = key;
        this.value = value;
    }

    /**
     * Package-private; RoomAppEventStore reads it to bind the event_id column.
     */
    String getEventId() {
        return eventId;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "AppEventData{" +
                "event_id=" + eventId +
                ", " + "key" + "=" + key +
                ", " + "value" + "=" + value +
                '}';
    }
}
