/*
 * Event named "Foreground Session" holding one permission state, e.g. name "Camera" with state
 * true gives entry and data "Permission Camera" = "Yes".
 */
package app.tracking.permissions;

import android.util.Pair;

import app.event.AppEvent;

public class ForegroundSessionEvent extends AppEvent {

    public final Pair<String, String> entry;

    public ForegroundSessionEvent(String name, boolean state) {
        super("Foreground Session");
        entry = new Pair<>("Permission " + name, state ? "Yes" : "No");
        mData.putString(entry.first, entry.second);
    }
}
