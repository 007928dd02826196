package app.stats.session;

/**
 * DAO of the session_stats table: one row per recorded session state.
 */
public interface SessionEventStore {
    void insert(SessionEvent event);
}
