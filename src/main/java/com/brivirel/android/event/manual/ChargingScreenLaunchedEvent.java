/*
 * Event with the fixed name "Charging Screen Launched" that adds no data of its own.
 */
package com.brivirel.android.event.manual;

import androidx.annotation.Keep;

import app.event.AppEvent;

@Keep
public class ChargingScreenLaunchedEvent extends AppEvent {

    public ChargingScreenLaunchedEvent() {
        super("Charging Screen Launched");
    }
}
