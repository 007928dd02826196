/*
 * Contract every analytics destination implements: set a user property and track an event.
 */
package app.analytics.sink;

import app.event.AppEvent;

public interface EventSink {
    void setProperty(String key, String value);

    void trackEvent(AppEvent event);
}
