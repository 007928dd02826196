package app.event.orientation;

import android.content.Intent;

import s.b.w.c;

final class OrientationConsumer implements c<Intent> {
    private final OrientationTracker tracker;

    OrientationConsumer(OrientationTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The intent's content is ignored; any configuration change triggers a recheck.
     */
    @Override
    public void accept(Intent intent) {
        tracker.checkOrientation();
    }
}
