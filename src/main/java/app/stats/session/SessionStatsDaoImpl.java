/*
 * Writes session events to the session_stats table through one Room insertion adapter. Each insert
 * runs in its own transaction that commits only if the adapter returns without throwing.
 */
package app.stats.session;

import sessiontracker.util.SessionStatsUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SessionStatsDaoImpl implements SessionEventStore {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<SessionEvent> insertionAdapter;

    public final SessionStatsUtil dateConverter = new SessionStatsUtil();

    public SessionStatsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SessionEvent>(database) {

            @Override
            public String createQuery() {
                // nullif(?, 0) makes an id of 0 become NULL so SQLite assigns the row id, and OR
                // ABORT throws on a clash with an existing id.
                return "INSERT OR ABORT INTO `session_stats` (`_id`,`event_date`,`session_event`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SessionEvent entity) {
                statement.bindLong(1, entity.id);
                // the event date is stored as epoch milliseconds
                Long _tmp = null;
                // A null date is bound as SQL NULL instead of a number.
                if (entity.date != null) {
                    _tmp = entity.date.getTime();
                }
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmp);
                }
                statement.bindLong(3, entity.sessionEvent);
            }
        };

    }

    @Override
    public void insert(SessionEvent event) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(event);
            // Reached only after a successful insert; if the insert throws, endTransaction rolls
            // the row back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
