/*
 * Event named "Session Properties" carrying no data of its own.
 */
package app.tracking.session;

import app.event.AppEvent;

public class SessionPropertiesEvent extends AppEvent {

    public SessionPropertiesEvent() {
        super("Session Properties");
    }

}
