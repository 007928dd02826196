package app.stats.session;

import java.util.Date;

/**
 * A row of session_stats: a session state (101, 200, 201, 202) and when it was reached.
 */
public class SessionEvent {
    public long id;
    public Date date;
    public int sessionEvent;

    public SessionEvent(long id, Date date, int sessionEvent) {
        this.id = id;
        this.date = date;
        this.sessionEvent = sessionEvent;
    }
}
