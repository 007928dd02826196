/*
 * Room-backed AppEventStore that writes summaries to app_events and their pairs to app_events_data
 * through hand-built insertion adapters. A parameterised SELECT reads a summary back. store wraps
 * the base lookup, merge and insert sequence in one outer transaction. Each insert method opens
 * its own transaction, which nests inside that outer one.
 */
package app.event.state;

import android.database.Cursor;

import app.event.AppEvent;

import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RoomAppEventStore extends AppEventStore {

    public final RoomDatabase database;
    public final EntityInsertionAdapter<AppEventInfo> eventInfoAdapter;
    public final EntityInsertionAdapter<AppEventData> eventDataAdapter;

    public RoomAppEventStore(RoomDatabase database) {

        this.database = database;
        // Bind positions 1 to 4 follow the column order in createQuery, so the two must change
        // together. A null id is bound with bindNull.
        eventInfoAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                AppEventInfo info = (AppEventInfo) o;
                String eventId = info.getEventId();
                if (eventId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, eventId);
                }
                long created = info.getCreated();
                                statement.bindLong(2, created);
                long updated = info.getUpdated();
                statement.bindLong(3, updated);
                long count = info.getCount();
                statement.bindLong(4, count);
            }

            @Override
            public String createQuery() {
                // OR REPLACE lets a row whose event_id conflicts be overwritten instead of
                // failing. This is how the merged created, updated and count from store are saved.
                return "INSERT OR REPLACE INTO `app_events` (`event_id`,`created`,`updated`,`count`) VALUES (?,?,?,?)";
            }
        };
        eventDataAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                // Positions 1 to 3 follow createQuery's columns; any null field is bound with
                // bindNull.
                AppEventData eventData = (AppEventData) o;
                String eventId = eventData.getEventId();
                if (eventId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, eventId);
                }
                String key = eventData.getKey();
                if (key == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, key);
                }
                String value = eventData.getValue();
                if (value == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value);
                }
            }

            @Override
            public String createQuery() {
                // Data rows are added or replaced. Replacing the parent app_events row deletes its
                // earlier data rows through the cascade, so only the latest keys stay.
                return "INSERT OR REPLACE INTO `app_events_data` (`event_id`,`key`,`value`) VALUES (?,?,?)";
            }
        };
    }

    @Override
    void insert(AppEventInfo eventInfo) {

        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Called from store, this transaction nests in the outer one and commits only with it.
            eventInfoAdapter.insert(eventInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    void insert(List<AppEventData> eventData) {

        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            eventDataAdapter.insert(eventData);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    AppEventInfo getEventInfo(String eventId) {

        // Takes a pooled query with one argument; release in the finally block returns it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_events WHERE event_id=?", 1);
        if (eventId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, eventId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Columns are looked up by name, so a missing column throws before any row is read.
            int eventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_id");
            int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created");
            int updatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
            int countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "count");
            AppEventInfo result = null;
            // Only the first row is read. With no match it returns null, which store treats as a
            // first occurrence.
            if (cursor.moveToFirst()) {
                String id = cursor.getString(eventIdIndex);
                // The constructor's defaults are replaced by stored values; eventData stays null
                // because data rows are not loaded here.
                result = new AppEventInfo(id);
                result.setCreated(cursor.getLong(createdIndex));
                result.setUpdated(cursor.getLong(updatedIndex));
                result.setCount(cursor.getLong(countIndex));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void store(AppEvent event) {

        // One outer transaction covers the lookup, merge and both inserts. If any step throws,
        // setTransactionSuccessful is skipped and everything rolls back, so a count is never
        // raised without its data rows.
        database.beginTransaction();
        try {
            super.store(event);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
