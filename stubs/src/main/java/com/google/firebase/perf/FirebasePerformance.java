// Stand-in for Firebase Performance Monitoring (not served by the registry): makes traces and keeps the
// stopped ones in memory. Only the members the app calls.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebasePerformance {
    private static final FirebasePerformance instance = new FirebasePerformance();
    public final List<Trace> stoppedTraces = new CopyOnWriteArrayList<>();
    public volatile boolean collectionEnabled = true;

    public static FirebasePerformance getInstance() {
        return instance;
    }

    public boolean isPerformanceCollectionEnabled() {
        return collectionEnabled;
    }

    public Trace newTrace(String name) {
        return new Trace(name, stoppedTraces);
    }
}
