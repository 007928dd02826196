/*
 * Passes events to AppMessages3 once its state counts as active, and holds them in a thread-safe
 * queue until then. Queued events are drained, in arrival order, ahead of the next event tracked
 * while active.
 */
package app.analytics.sink;

import app.event.AppEvent;

import com.brivirel.am3.AppMessages3;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AppMessagesSink implements EventSink {
    public final BlockingQueue<AppEvent> pending = new LinkedBlockingQueue<>();

    public AppMessagesSink() {
        AppMessages3.addStateListener(new AppStateListener(this));
    }

    @Override
    public void setProperty(String key, String value) {
        // not supported
    }

    @Override
    public void trackEvent(AppEvent event) {
        if (isActive()) {
            // Flushing first keeps earlier queued events ahead of this one.
            flushPending();

            AppMessages3.registerEvent(event);
        } else {
            pending.add(event);
        }
    }

    /**
     * The five listed states are inactive; any other state counts as active.
     */
    public final boolean isActive() {
        switch (AppMessages3.getState()) {
            case EMPTY:
            case INITIALIZATION:
            case NO_DATA:
            case DEACTIVATED:
            case FINISHED:
                return false;
            default:
                return true;
        }
    }

    public final void flushPending() {
        // Polls until the queue is empty, so events added concurrently during the drain are sent
        // too.
        if (pending.size() == 0) return;
        for (; ; ) {
            AppEvent event = pending.poll();
            if (event == null) break;

            AppMessages3.registerEvent(event);
        }
    }
}
