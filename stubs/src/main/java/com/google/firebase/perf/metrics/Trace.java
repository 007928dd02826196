// Stand-in for a Firebase Performance trace (not served by the registry): its name, attributes and
// running time. Only the members the app calls.
package com.google.firebase.perf.metrics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Trace {
    public final String name;
    public final Map<String, String> attributes = new ConcurrentHashMap<>();
    public long startMillis;
    public long stopMillis;
    private final List<Trace> stopped;

    public Trace(String name, List<Trace> stopped) {
        this.name = name;
        this.stopped = stopped;
    }

    public void start() {
        startMillis = System.currentTimeMillis();
    }

    public void stop() {
        stopMillis = System.currentTimeMillis();
        stopped.add(this);
    }

    public void putAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }
}
