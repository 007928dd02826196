/*
 * Trackable event for a premium screen being shown, storing the screen id and source in mData; the
 * one-argument constructor uses "Default" as the screen id.
 */
package com.brivirel.android.event.manual;

import androidx.annotation.Keep;

import app.event.AppEvent;
import app.tracking.api.Trackable;

@Keep
public class PremiumScreenShownEvent extends AppEvent implements Trackable {
    private static final String SOURCE = "Source";

    public PremiumScreenShownEvent(String source) {
        this("Default", source);
    }

    public PremiumScreenShownEvent(String screenId, String source) {
        super("Premium Screen Shown", SOURCE);

        mData.putString("Screen ID", screenId);
        mData.putString(SOURCE, source);
    }
}
