/*
 * Function that StateManager's flatMap uses on the ready flag. It returns the shared events stream
 * for any flag value, so that stream's events flow on to storage.
 */
package app.event.state;

import app.event.AppEvent;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class StateMapper implements Function<Boolean, Observable<AppEvent>> {
    private final Observable<AppEvent> upstream;

    StateMapper(Observable<AppEvent> upstream) {

        this.upstream = upstream;
    }

    @Override
    public Observable<AppEvent> apply(Boolean ready) {

        StateManager.withState(upstream, ready);
        return upstream;
    }
}
