// Stand-in for the Adjust SDK (not served by the registry): keeps the config, the session callback
// parameters and the tracked events in memory; nothing leaves the device. Only the members the app calls.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Adjust {
    static AdjustConfig config;
    public static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    /** Whether an activity of the app is in the foreground, as the app reports it. */
    public static boolean resumed;

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config != null) trackedEvents.add(event);
    }

    private static final AdjustInstance defaultInstance = new AdjustInstance();

    /** The running SDK instance; none has started an activity handler here. */
    public static AdjustInstance getDefaultInstance() {
        return defaultInstance;
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    /** No Adjust server answers here, so no device id is ever assigned. */
    public static String getAdid() {
        return null;
    }
}
