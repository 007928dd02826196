// Stand-in for the AppMessages3 (am3) in-app messaging library, which is not in the tree: keeps its
// state, its state listeners and the events registered with it in memory. Only the members the app calls.
package com.brivirel.am3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.event.AppEvent;

public final class AppMessages3 {

    public enum State { EMPTY, INITIALIZATION, NO_DATA, DEACTIVATED, FINISHED, ACTIVE }

    public static volatile State state = State.EMPTY;
    public static final List<AmStateListener> listeners = new CopyOnWriteArrayList<>();
    public static final List<AppEvent> events = new CopyOnWriteArrayList<>();

    public static void addStateListener(AmStateListener listener) {
        listeners.add(listener);
    }

    public static void registerEvent(AppEvent event) {
        events.add(event);
    }

    public static State getState() {
        return state;
    }
}
