/*
 * Trackable event recording the chosen premium product, its screen and its source in mData. The
 * name and the Source key go to AppEvent; the two-argument constructor fills the screen id with
 * "Default".
 */
package com.brivirel.android.event.manual;

import androidx.annotation.Keep;

import app.event.AppEvent;
import app.tracking.api.Trackable;

@Keep
public class PremiumOptionSelectedEvent extends AppEvent implements Trackable {
    private static final String SOURCE = "Source";

    public PremiumOptionSelectedEvent(String productId, String source) {
        this("Default", productId, source);
    }

    public PremiumOptionSelectedEvent(String screenId, String productId, String source) {
        super("Premium Option Selected", SOURCE);

        mData.putString("Screen ID", screenId);
        mData.putString("Product ID", productId);
        mData.putString(SOURCE, source);
    }
}
