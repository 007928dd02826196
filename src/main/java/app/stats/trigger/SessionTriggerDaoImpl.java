/*
 * Stores session trigger rows and selects the ones due at a given interval count. Rows are written
 * through the insertion adapter with INSERT OR REPLACE, so a row that hits a uniqueness constraint
 * replaces the stored one, including its consumed_count and last_consumed_value. findDueTriggers
 * binds the current count into four placeholders and its second argument into the fifth. It then
 * maps each matching row into a SessionEventEntity in constructor order.
 */
package app.stats.trigger;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SessionTriggerDaoImpl implements SessionEventDao {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<SessionEventEntity> insertionAdapter;

    public SessionTriggerDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SessionEventEntity>(database) {

            @Override
            public String createQuery() {
                // OR REPLACE deletes any existing row that conflicts on a unique or primary key
                // before inserting, so a repeated key raises no error.
                return "INSERT OR REPLACE INTO `session_trigger_model` (`tag`,`group`,`start_offset`,`interval`,`repeat_count`,`repeat_mode`,`consumed_count`,`last_consumed_value`,`interval_unit`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SessionEventEntity entity) {
                // tag and group may be null and are then stored as SQL NULL; the remaining seven
                // fields are stored as integers.
                if (entity.tag == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.tag);
                }
                if (entity.group == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.group);
                }
                statement.bindLong(3, entity.startOffset);
                statement.bindLong(4, entity.interval);
                statement.bindLong(5, entity.repeatCount);
                statement.bindLong(6, entity.repeatMode);
                statement.bindLong(7, entity.consumedCount);
                statement.bindLong(8, entity.lastConsumedValue);
                statement.bindLong(9, entity.intervalUnit);
            }
        };

    }

    @Override
    public List<SessionEventEntity> findDueTriggers(long currentIntervalCount,
                                                    long mode) {
        // A row is due when the count is past both last_consumed_value and start_offset, and
        // either it was consumed before and the gap since then strictly exceeds interval, or it
        // was never consumed (last_consumed_value 0). interval_unit must equal the second
        // argument, and repeat_mode 2 lifts the repeat limit. Example with start_offset 3 and
        // interval 5: at count 4 the row is due as never consumed. Once last_consumed_value is 4,
        // count 9 gives a gap of 5 and is not due, while count 10 gives a gap of 6 and is due.
        // Rows sort by last_consumed_value ascending.
        final String _sql = "SELECT * FROM session_trigger_model WHERE ?>last_consumed_value AND start_offset<? AND ((?-last_consumed_value>interval AND last_consumed_value!=0) OR (?>start_offset AND last_consumed_value=0)) AND interval_unit=? AND (repeat_mode=2 OR consumed_count<repeat_count) ORDER BY last_consumed_value";
        // acquire takes the placeholder count, 5 here, which must match the question marks in the
        // query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        // the first four placeholders all take the current interval count
        int _argIndex = 1;
        _statement.bindLong(_argIndex, currentIntervalCount);
        _argIndex = 2;
        _statement.bindLong(_argIndex, currentIntervalCount);
        _argIndex = 3;
        _statement.bindLong(_argIndex, currentIntervalCount);
        _argIndex = 4;
        _statement.bindLong(_argIndex, currentIntervalCount);
        _argIndex = 5;
        // The fifth placeholder is the one compared with interval_unit.
        _statement.bindLong(_argIndex, mode);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indexes are looked up by name once, so the SELECT * column order does not matter; a
            // missing column throws here.
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
            final int _cursorIndexOfStartOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "start_offset");
            final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
            final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_count");
            final int _cursorIndexOfRepeatMode = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_mode");
            final int _cursorIndexOfConsumedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed_count");
            final int _cursorIndexOfLastConsumedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "last_consumed_value");
            final int _cursorIndexOfIntervalUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "interval_unit");
            // If no trigger matches, the result is an empty list, not null.
            final List<SessionEventEntity> _result = new ArrayList<SessionEventEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                final String _tmpGroup;
                _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                final long _tmpStartOffset;
                _tmpStartOffset = _cursor.getLong(_cursorIndexOfStartOffset);
                final long _tmpInterval;
                _tmpInterval = _cursor.getLong(_cursorIndexOfInterval);
                final long _tmpRepeatCount;
                _tmpRepeatCount = _cursor.getLong(_cursorIndexOfRepeatCount);
                final long _tmpRepeatMode;
                _tmpRepeatMode = _cursor.getLong(_cursorIndexOfRepeatMode);
                final long _tmpConsumedCount;
                _tmpConsumedCount = _cursor.getLong(_cursorIndexOfConsumedCount);
                final long _tmpLastConsumedValue;
                _tmpLastConsumedValue = _cursor.getLong(_cursorIndexOfLastConsumedValue);
                final long _tmpIntervalUnit;
                _tmpIntervalUnit = _cursor.getLong(_cursorIndexOfIntervalUnit);
                // Constructor arguments follow the table's column order, from tag to
                // interval_unit.
                _result.add(new SessionEventEntity(_tmpTag, _tmpGroup, _tmpStartOffset, _tmpInterval, _tmpRepeatCount, _tmpRepeatMode, _tmpConsumedCount, _tmpLastConsumedValue, _tmpIntervalUnit));
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if a read throws.
            _cursor.close();
            _statement.release();
        }
    }

}
