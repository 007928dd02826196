/*
 * Event for an app start from a widget; the no-argument constructor records the source as
 * "Default".
 */
package com.brivirel.android.event.manual;

import androidx.annotation.Keep;

import app.event.AppEvent;

@Keep
public class StartFromWidgetEvent extends AppEvent {
    private static final String SOURCE = "Source";

    public StartFromWidgetEvent() {
        this("Default");
    }

    public StartFromWidgetEvent(String source) {
        super("Start From Widget", SOURCE);
        mData.putString(SOURCE, source);
    }

}
