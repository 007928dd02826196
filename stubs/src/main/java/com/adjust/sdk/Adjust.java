// Stand-in for the Adjust SDK (not served by the registry): keeps the tracked events in memory, where a
// test can read them. Only the members the analytics part calls; no attribution server, so no adid.
package com.adjust.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    public static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();
    public static volatile String adid;

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static String getAdid() {
        return adid;
    }
}
