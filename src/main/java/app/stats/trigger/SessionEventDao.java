package app.stats.trigger;

import java.util.List;

/**
 * DAO of the session_trigger_model table.
 */
public interface SessionEventDao {
    List<SessionEventEntity> findDueTriggers(long currentIntervalCount, long mode);
}
