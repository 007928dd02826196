/*
 * Event named "Permission Change" recording a permission's name, Yes/No state, source label and
 * running counter as strings.
 */
package app.tracking.permissions;

import app.event.AppEvent;

public class PermissionChangeEvent extends AppEvent {

    public PermissionChangeEvent(String name, boolean state, int source, int counter) {
        super("Permission Change", "Permission");
        mData.putString("Permission", name);
        mData.putString("State", state ? "Yes" : "No");
        // Source 0 maps to "Settings", 1 to "Runtime", and any other value to "Custom".
        mData.putString("Source", source == 0
                ? "Settings"
                : source == 1
                ? "Runtime"
                : "Custom");
        mData.putString("Counter", String.valueOf(counter));
    }

}
