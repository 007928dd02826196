/*
 * Handles each configuration-change broadcast by asking the OrientationTracker to recheck
 * orientation. The Intent's contents are ignored.
 */
package app.event.orientation;

import android.content.Intent;

import io.reactivex.functions.Consumer;

final class OrientationConsumer implements Consumer<Intent> {
    private final OrientationTracker tracker;

    OrientationConsumer(OrientationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void accept(Intent intent) {
        tracker.checkOrientation();
    }
}
