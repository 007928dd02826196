/*
 * Forwards events to the StateManager's events subject, queueing them until initState reports
 * true. A subscription made at construction drains the queue whenever initState emits true. Each
 * tracked event also drains it before being emitted, so queued events stay ahead of new ones.
 */
package app.analytics.sink;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.event.AppEvent;

import app.event.state.StateManager;

public class ReactiveSink implements EventSink {
    public final BlockingQueue<AppEvent> pending = new LinkedBlockingQueue<>();
    public final StateManager manager;

    public ReactiveSink() {
        manager = StateManager.getInstance();
        manager
                .initState
                .filter(inactive -> (inactive))
                .doOnNext(inactive -> flushPending())
                .subscribe();
    }

    @Override
    public void setProperty(String key, String value) {
        // not supported
    }

    @Override
    public void trackEvent(AppEvent event) {
        // Blocks until the first state value is available
        // An error on initState is rethrown to the caller of trackEvent.
        Boolean value = manager.initState.blockingFirst();
        // A false first value queues the event; it goes out on the next true emission or on the
        // next track call that sees true.
        if (value) {
            flushPending();

            manager.events.onNext(event);
        } else {
            pending.add(event);
        }
    }

    public final void flushPending() {
        if (pending.isEmpty()) return;
        for (; ; ) {
            AppEvent event = pending.poll();
            if (event == null) break;

            manager.events.onNext(event);
        }
    }
}
