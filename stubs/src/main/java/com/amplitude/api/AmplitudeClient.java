// Stand-in for the Amplitude SDK's client (not served by the registry): keeps its settings, the logged
// events and the user properties in memory, where a test can read them. Like the real client it logs
// nothing before initialize gives it an API key. Only the members the app calls.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AmplitudeClient {
    public String apiKey;
    public String serverUrl;
    public int logLevel;
    public boolean logging;
    public boolean foregroundTracking;
    public boolean locationListening = true;
    public TrackingOptions trackingOptions = new TrackingOptions();
    public final List<Pair<String, JSONObject>> events = new CopyOnWriteArrayList<>();
    public final JSONObject userProperties = new JSONObject();

    public AmplitudeClient initialize(Context context, String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public AmplitudeClient setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public AmplitudeClient setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public AmplitudeClient enableLogging(boolean enable) {
        this.logging = enable;
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application app) {
        this.foregroundTracking = true;
        return this;
    }

    public AmplitudeClient setTrackingOptions(TrackingOptions options) {
        this.trackingOptions = options;
        return this;
    }

    public AmplitudeClient disableLocationListening() {
        this.locationListening = false;
        return this;
    }

    public void setUserProperties(JSONObject properties) {
        if (apiKey == null) return;
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                userProperties.put(key, properties.get(key));
            }
        } catch (JSONException ignored) {
        }
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        if (apiKey == null) return;
        events.add(new Pair<>(eventType, eventProperties));
    }
}
