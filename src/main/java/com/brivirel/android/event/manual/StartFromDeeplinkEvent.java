/*
 * Event for an app start from a deeplink, storing the source under the Source key.
 */
package com.brivirel.android.event.manual;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.event.AppEvent;

@Keep
public class StartFromDeeplinkEvent extends AppEvent {
    private static final String SOURCE = "Source";

    public StartFromDeeplinkEvent(String source) {
        super("Start From Deeplink", SOURCE);

        // A null or empty source is recorded as "Other".
        source = TextUtils.isEmpty(source) ? "Other" : source;
        mData.putString(SOURCE, source);
    }
}
