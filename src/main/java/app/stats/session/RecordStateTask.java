/*
 * A coroutine body that, when invoked, inserts one session event row with id 0 and the given date
 * and state through the stats DAO. It never suspends and returns Unit at once.
 */
package app.stats.session;

import java.util.Date;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that records one session state in the stats database.
 */
public class RecordStateTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final SessionTrackerStats stats;
    public final Date date;
    public final int state;

    public RecordStateTask(SessionTrackerStats stats, Date date, int state, Continuation<? super Unit> completion) {
        this.stats = stats;
        this.date = date;
        this.state = state;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The insert runs on whichever thread invokes this body. SessionTrackerStats holds a
        // single-thread dispatcher for such writes.
        stats.database.statsDao().insert(new SessionEvent(0, date, state));
        return Unit.INSTANCE;
    }
}
