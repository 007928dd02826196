/*
 * Destination for events: AppEvent.register hands the event to dispatch; putData adds a key-value
 * pair.
 */
package app.event;

public interface AppEventSink {

    void dispatch(AppEvent event);

    void putData(String key, String value);
}
