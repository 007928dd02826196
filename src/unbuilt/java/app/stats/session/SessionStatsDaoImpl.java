package app.stats.session;

import sessiontracker.util.SessionStatsUtil;
import q.t.c;
import q.t.i;
import q.v.a.f;
import q.v.a.g.e;

public final class SessionStatsDaoImpl implements SessionEventStore {

    public final i database;

    public final c<SessionEvent> insertionAdapter;

    public final SessionStatsUtil dateConverter = new SessionStatsUtil();

    public SessionStatsDaoImpl(i database) {
        this.database = database;
        this.insertionAdapter = new c<SessionEvent>(database) {

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 is
                // inserted without an explicit id. OR ABORT makes a constraint conflict fail this
                // insert.
                return "INSERT OR ABORT INTO `session_stats` (`_id`,`event_date`,`session_event`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(f statement, SessionEvent entity) {
                ((e) statement).e.bindLong(1, entity.id);
                // the event date is stored as epoch milliseconds
                Long _tmp = null;
                // A null date binds SQL NULL rather than 0, so a missing date stays
                // distinguishable from the epoch.
                if (entity.date != null) {
                    _tmp = entity.date.getTime();
                }
                if (_tmp == null) {
                    ((e) statement).e.bindNull(2);
                } else {
                    ((e) statement).e.bindLong(2, _tmp);
                }
                ((e) statement).e.bindLong(3, entity.sessionEvent);
            }
        };

    }

}
