package app.event.state;

import android.database.Cursor;

import app.event.AppEvent;

import java.util.List;

import q.t.q.b_2;
import q.v.a.f;
import q.v.a.g.e;

public final class RoomAppEventStore extends AppEventStore {

    public final q.t.i database;
    public final q.t.c<AppEventInfo> eventInfoAdapter;
    public final q.t.c<AppEventData> eventDataAdapter;

    public RoomAppEventStore(q.t.i database) {

        this.database = database;
        // Values are bound in the order of the INSERT columns, and indices start at 1.
        eventInfoAdapter = new q.t.c(database) {
            @Override
            public void bind(f statement, Object o) {
                AppEventInfo info = (AppEventInfo) o;
                String eventId = info.getEventId();
                if (eventId == null) {
                    ((e) statement).e.bindNull(1);
                } else {
                    ((e) statement).e.bindString(1, eventId);
                }
                long created = info.getCreated();
                e program = (e) statement;
                program.e.bindLong(2, created);
                long updated = info.getUpdated();
                program.e.bindLong(3, updated);
                long count = info.getCount();
                program.e.bindLong(4, count);
            }

            @Override
            public String createQuery() {
                // On a constraint conflict the existing row is replaced instead of the insert
                // failing.
                return "INSERT OR REPLACE INTO `app_events` (`event_id`,`created`,`updated`,`count`) VALUES (?,?,?,?)";
            }
        };
        eventDataAdapter = new q.t.c(database) {
            @Override
            public void bind(f statement, Object o) {
                AppEventData eventData = (AppEventData) o;
                String eventId = eventData.getEventId();
                if (eventId == null) {
                    ((e) statement).e.bindNull(1);
                } else {
                    ((e) statement).e.bindString(1, eventId);
                }
                String key = eventData.getKey();
                if (key == null) {
                    ((e) statement).e.bindNull(2);
                } else {
                    ((e) statement).e.bindString(2, key);
                }
                String value = eventData.getValue();
                if (value == null) {
                    ((e) statement).e.bindNull(3);
                } else {
                    ((e) statement).e.bindString(3, value);
                }
            }

            @Override
            public String createQuery() {
                // Data rows are only added or replaced. Keys stored by earlier calls but absent
                // now stay in the table.
                return "INSERT OR REPLACE INTO `app_events_data` (`event_id`,`key`,`value`) VALUES (?,?,?)";
            }
        };
    }

    @Override
    void insert(AppEventInfo eventInfo) {

        // Opens its own transaction. When called from store, this is nested inside the outer one
        // and commits with it.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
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

        // There is one bind argument. A null id binds SQL NULL, which event_id=? never matches.
        q.t.k query = q.t.k.h("SELECT * FROM app_events WHERE event_id=?", 1);
        if (eventId == null) {
            query.o(1);
        } else {
            query.r(1, eventId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = b_2.b(database, query, false, null);
        try {
            int eventIdIndex = p.a.a.a.a.x(cursor, "event_id");
            int createdIndex = p.a.a.a.a.x(cursor, "created");
            int updatedIndex = p.a.a.a.a.x(cursor, "updated");
            int countIndex = p.a.a.a.a.x(cursor, "count");
            AppEventInfo result = null;
            // Only the first row is read; the result is null when nothing matches.
            if (cursor.moveToFirst()) {
                String id = cursor.getString(eventIdIndex);
                result = new AppEventInfo(id);
                result.setCreated(cursor.getLong(createdIndex));
                result.setUpdated(cursor.getLong(updatedIndex));
                result.setCount(cursor.getLong(countIndex));
            }
            return result;
        } finally {
            // The cursor and query are released even if reading a column fails.
            cursor.close();
            query.s();
        }
    }

    @Override
    public void store(AppEvent event) {

        // The lookup and both inserts run in one transaction, so the read-modify-write commits or
        // rolls back as a whole.
        database.beginTransaction();
        try {
            super.store(event);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
