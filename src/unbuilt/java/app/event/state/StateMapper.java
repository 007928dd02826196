package app.event.state;

import app.event.AppEvent;

import s.b.i;
import s.b.w.d;

final class StateMapper implements d<Boolean, i<AppEvent>> {
    private final i<AppEvent> upstream;

    StateMapper(i<AppEvent> upstream) {

        this.upstream = upstream;
    }

    @Override
    public i<AppEvent> apply(Boolean ready) {

        // The result of withState is discarded, and the same upstream is returned for every ready
        // value.
        StateManager.withState(upstream, ready);
        return upstream;
    }
}
