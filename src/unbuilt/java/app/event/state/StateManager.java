package app.event.state;

import android.content.Context;

import app.event.AppEvent;

import com.brivirel.android.event.db.AnalyticsDatabase;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import s.b.a0.a;
import s.b.d;
import s.b.l_2;
import s.b.n;
import s.b.x.e.d.t_2;
import s.b.x.e.d.y_2;

/**
 * Tracks application initialization state.
 */
@SuppressWarnings("unused")
public class StateManager {

    public final s.b.b0.c<Boolean> initState;
    public final s.b.b0.c<AppEvent> events;
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public AppEventStore dao;
    /**
     * A single-thread executor, so stored events are written one at a time in arrival order.
     */
    public static final n scheduler = a.a(Executors.newSingleThreadExecutor());

    private StateManager() {
        // State subject starting with false
        Boolean defaultState = Boolean.FALSE;
        s.b.b0.a<Boolean> stateSubject = new s.b.b0.a<>();
        AtomicReference stateValue = stateSubject.e_3;
        s.b.x.b.b_2.a(defaultState, "defaultValue is null");
        stateValue.lazySet(defaultState);
        initState = stateSubject;
        events = new s.b.b0.b_2<>();
        // Events are stored once the state first becomes true
        s.b.i<Boolean> readyState = initState.h(state -> state);
        y_2 firstReady = new y_2<>(readyState, 1L);
        StateMapper mapper = new StateMapper(events);
        int bufferSize = d.a;
        s.b.x.b.b_2.a(mapper, "mapper is null");
        s.b.x.b.b_2.b(Integer.MAX_VALUE, "maxConcurrency");
        s.b.x.b.b_2.b(bufferSize, "bufferSize");
        s.b.i storedEvents;
        if ((Object) firstReady instanceof s.b.x.c.c) {
            Object scalar = ((s.b.x.c.c) (Object) firstReady).call();
            storedEvents = scalar == null ? s.b.x.e.d.g.e : new t_2<>(scalar, mapper);
        } else {
            storedEvents = new s.b.x.e.d.i<>(firstReady, mapper, false, Integer.MAX_VALUE, bufferSize);
        }
        // Every event that reaches this point is stored through dao on the scheduler thread.
        storedEvents.j(scheduler).g(event -> dao.store((AppEvent) event)).l();
    }

    public static StateManager getInstance() {

        return StateManagerHolder.INSTANCE;
    }

    public static AnalyticsDatabase buildDatabase(Context context) {

        return (AnalyticsDatabase) p.a.a.a.a.q(context, AnalyticsDatabase.class, "analytics_sdk.db").a();
    }

    public void onDatabaseReady(AnalyticsDatabase db) {

        // dao must be set before true is pushed, because storing starts on the first true value
        // and reads dao.
        dao = db.appEventDao();
        initState.d(true);
    }

    public void onInitError(Throwable throwable) {
        a0.a.a.c.e(throwable, "StateManager init fail");
        // Pushing false never starts storing; the filter passes only true.
        initState.d(false);
    }

    /**
     * Maps a ready state to the given events stream.
     */
    public static l_2 withState(s.b.i source, Boolean ready) {

        // ready is ignored and source is returned unchanged.
        return source;
    }

    public static class StateManagerHolder {

        /**
         * Created on the first getInstance call; Java class initialization makes this happen once
         * across threads.
         */
        public static final StateManager INSTANCE = new StateManager();
    }
}
