package app.analytics.sink;

import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.event.AppEvent;

import app.event.state.StateManager;

import s.b.x.d.d;

/**
 * Queues events until the state manager's initState stream says true, then forwards them in order.
 */
public class ReactiveSink implements EventSink {
    public final BlockingQueue<AppEvent> pending = new LinkedBlockingQueue<>();
    public final StateManager manager;

    public ReactiveSink() {
        manager = StateManager.getInstance();
        // Each true value on initState flushes the backlog, so queued events do not wait for the
        // next trackEvent.
        manager
                .initState
                .h(inactive -> (inactive))
                .g(inactive -> flushPending())
                .l();
    }

    @Override
    public void setProperty(String key, String value) {
        // not supported
    }

    @Override
    public void trackEvent(AppEvent event) {
        // Blocks until the first state value is available
        s.b.i initState = manager.initState;
        d first = new d();
        initState.e(first);
        // A non-zero count means no value has arrived yet, so the calling thread waits here.
        if (first.getCount() != 0L) {
            try {
                first.await();
            } catch (InterruptedException interrupted) {
                // On interrupt the wait is disposed before rethrowing.
                first.dispose();
                throw s.b.x.h.d.c(interrupted);
            }
        }
        Throwable error = first.f;
        // An error on initState is rethrown to the caller of trackEvent.
        if (error != null) {
            throw s.b.x.h.d.c(error);
        }
        Object value = first.e;
        // The stream ended without ever emitting a value.
        if (value == null) {
            throw new NoSuchElementException();
        }
        if ((Boolean) value) {
            // Older events go first, so order is kept across the inactive period.
            flushPending();

            manager.events.d(event);
        } else {
            pending.add(event);
        }
    }

    public final void flushPending() {
        // Polling until null also drains events added during the loop.
        if (pending.isEmpty()) return;
        for (; ; ) {
            AppEvent event = pending.poll();
            if (event == null) break;

            manager.events.d(event);
        }
    }
}
