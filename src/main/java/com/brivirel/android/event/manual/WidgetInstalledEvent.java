/*
 * Event for a widget being installed, storing its type under the public "type" key, or "Default"
 * when no type is given.
 */
package com.brivirel.android.event.manual;

import androidx.annotation.Keep;

import app.event.AppEvent;

@Keep
public class WidgetInstalledEvent extends AppEvent {
    public static final String TYPE = "type";

    public WidgetInstalledEvent() {
        this("Default");
    }
    public WidgetInstalledEvent(String type) {
        super("Widget Installed", TYPE);
        mData.putString(TYPE, type);
    }

}
