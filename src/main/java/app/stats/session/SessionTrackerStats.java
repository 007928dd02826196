/*
 * Opens the Room session stats database and keeps, next to it, the stream of session state codes
 * and a single-thread dispatcher for writes.
 */
package app.stats.session;

import android.content.Context;

import androidx.room.Room;

import com.brivirel.android.sessiontracker.stats.SessionStatsDB;

import java.util.concurrent.Executors;

import io.reactivex.Observable;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

/**
 * Session statistics: the stats database and the single thread its writes run on.
 */
public class SessionTrackerStats {
    public static final String DB_NAME = "session_stats.db";

    public final SessionStatsDB database;
    /**
     * Its single thread runs writes one at a time, in submission order.
     */
    public final CoroutineDispatcher dispatcher = ExecutorsKt.from(Executors.newSingleThreadExecutor());
    public final Observable<Integer> sessionEvents;

    public SessionTrackerStats(Context context, Observable<Integer> sessionEvents) {
        // Room opens the file named DB_NAME on first access rather than here.
        this.database = Room.databaseBuilder(context, SessionStatsDB.class, DB_NAME).build();
        this.sessionEvents = sessionEvents;
    }
}
