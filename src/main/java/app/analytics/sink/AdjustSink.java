/*
 * Forwards app events to Adjust under one configured event token, carrying the real event name and
 * its data as callback parameters; with no token configured, tracking returns at once.
 */
package app.analytics.sink;

import android.os.Bundle;
import android.text.TextUtils;

import app.core.AnalyticsConfig;

import app.event.AppEvent;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Track event using Adjust SDK.
 */

public class AdjustSink implements EventSink {
    public boolean enabled;
    public AnalyticsConfig config;

    public AdjustSink(AnalyticsConfig config) {
        this.config = config;
        // Enabled only when a non-empty event token is configured; the flag is fixed at
        // construction.
        this.enabled = !TextUtils.isEmpty(config.adjustEventToken);
    }

    @Override
    public void setProperty(String key, String value) {

    }

    @Override
    public void trackEvent(AppEvent event) {
        if (!enabled) return;
        AdjustEvent adjustEvent = new AdjustEvent(config.adjustEventToken);
        String eventName = event.getName();
        if (eventName != null) {
            // Spaces become underscores, so "Add To Cart" is sent as "Add_To_Cart"; a null name is
            // passed on as null.
            eventName = eventName.replace(" ", "_");
        }
        adjustEvent.addCallbackParameter("eventname", eventName);
        Bundle data = event.getData();
        String paramStr = null;
        if (data.size() != 0) {
            JSONObject paramObj = new JSONObject();
            // A JSONException stops the loop, but the keys put before it are still serialised and
            // sent.
            try {
                for (String key : data.keySet()) {
                    paramObj.put(key, data.getString(key));
                }
            } catch (JSONException e) {
                Timber.e(e);
            }
            paramStr = paramObj.toString();
        }
        if (paramStr != null) {
            adjustEvent.addCallbackParameter("eventparams", paramStr);
        }
        Adjust.trackEvent(adjustEvent);
    }
}
