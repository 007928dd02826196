/*
 * Holds back event storage until the database is ready, then stores events one at a time on a
 * single background thread. initState starts false; the constructor waits for its first true, then
 * StateMapper switches to the events subject. Each event then goes to dao.store. Events emitted
 * before that first true are not stored, since events gets no subscriber until then.
 */
package app.event.state;

import android.content.Context;

import app.event.AppEvent;

import com.brivirel.android.event.db.AnalyticsDatabase;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import timber.log.Timber;

import androidx.room.Room;

/**
 * Tracks application initialization state.
 */
@SuppressWarnings("unused")
public class StateManager {

    public final Subject<Boolean> initState;
    public final Subject<AppEvent> events;
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public AppEventStore dao;
    /**
     * One shared thread keeps stores in arrival order and never overlapping.
     */
    public static final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    private StateManager() {
        // State subject starting with false
        Boolean defaultState = Boolean.FALSE;
        initState = BehaviorSubject.createDefault(defaultState);
        events = PublishSubject.create();
        // Events are stored once the state first becomes true
        Observable<Boolean> readyState = initState.filter(state -> state);
        Observable<Boolean> firstReady = readyState.take(1L);
        StateMapper mapper = new StateMapper(events);
        Observable<AppEvent> storedEvents = firstReady.flatMap(mapper);
        // Catching here keeps one failed store from ending the subscription, which would stop all
        // later stores.
        storedEvents.observeOn(scheduler).doOnNext(event -> {
            try {
                dao.store(event);
            } catch (Exception e) {
                Timber.e(e, "StateManager store fail");
            }
        }).subscribe();
    }

    public static StateManager getInstance() {

        return StateManagerHolder.INSTANCE;
    }

    public static AnalyticsDatabase buildDatabase(Context context) {

        return Room.databaseBuilder(context, AnalyticsDatabase.class, "analytics_sdk.db").build();
    }

    public void onDatabaseReady(AnalyticsDatabase db) {

        dao = db.appEventDao();
        // dao must be set before this emission, because the first true starts delivery to
        // dao.store.
        initState.onNext(true);
    }

    public void onInitError(Throwable throwable) {
        Timber.e(throwable, "StateManager init fail");
        // false is filtered out; a later onDatabaseReady still starts storing, since only the
        // first true counts.
        initState.onNext(false);
    }

    /**
     * Maps a ready state to the given events stream.
     */
    public static ObservableSource<AppEvent> withState(Observable<AppEvent> source, Boolean ready) {

        // Returns source unchanged; ready has no effect.
        return source;
    }

    public static class StateManagerHolder {

        /**
         * Built on the first getInstance call, when this holder class is initialised.
         */
        public static final StateManager INSTANCE = new StateManager();
    }
}
