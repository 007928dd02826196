package sessiontracker.util;

/**
 * Date converter of the session stats DAO: event dates are stored as epoch milliseconds.
 */
public class SessionStatsUtil {
}
