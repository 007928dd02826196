/*
 * Room data-access implementation for the next_time_to_check table: it inserts rows through an
 * insertion adapter, clears the table with a shared DELETE statement, and reads back a single row.
 * Both writes run in their own transaction, which commits only if the statement returns without
 * throwing. The read runs its query directly and frees its cursor and pooled query in finally.
 */
package app.purchase.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.transaction.db.model.entity.NextCheckTimeEntity;

public final class NextTimeToCheckDao extends NextTimeDaoBase {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<NextCheckTimeEntity> insertionAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public NextTimeToCheckDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<NextCheckTimeEntity>(database) {

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id, while
                // any other id is inserted as given. OR ABORT makes a clash with an existing id
                // throw, which rolls back the insert transaction.
                return "INSERT OR ABORT INTO `next_time_to_check` (`id`,`next_time_to_check`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NextCheckTimeEntity entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.nextCheckTime);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM next_time_to_check";
            }
        };
    }

    @Override
    public void insert(NextCheckTimeEntity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The compiled statement is acquired before the transaction and released in finally only
        // after endTransaction, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public NextCheckTimeEntity getNextCheckTime() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM next_time_to_check LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are read by position, index 0 as the id and 1 as the time, so SELECT * must
            // keep that table order; an empty table yields null.
            return _cursor.moveToFirst() ? new NextCheckTimeEntity(_cursor.getLong(0), _cursor.getLong(1)) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
