/*
 * Stores and reads meeting events in the SQLite table `meeting_event` through a RoomDatabase. Each
 * write (batch upsert, delete by id, delete all) first checks that no suspending transaction is
 * open, then runs inside its own transaction, which commits only if the statement finishes without
 * throwing. The two reads return LiveData from the database's invalidation tracker, which reruns a
 * Callable that maps cursor rows into MeetingEventModel objects whenever `meeting_event` changes.
 * The twelve columns are bound in one fixed order on insert and passed to the model constructor in
 * the same order on read, so a column change must touch both paths.
 */
package com.lorrevik.com.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorrevik.com.data.MeetingEventModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every DAO operation goes through the single RoomDatabase held here, so all of them share its
 * transaction and invalidation machinery.
 */
public final class MeetingEventDao_Impl implements MeetingEventDao {
  /**
   * Owns the transactions and the invalidation tracker; the adapters built in the constructor are
   * tied to this same instance.
   */
  public final RoomDatabase __db;

  /**
   * Builds the upsert statement and binds one model per row; used only by insert.
   */
  public final EntityInsertionAdapter<MeetingEventModel> __insertionAdapterOfMeetingEventModel;

  /**
   * Binds only the id of a model; used only by delete.
   */
  public final EntityDeletionOrUpdateAdapter<MeetingEventModel> __deletionAdapterOfMeetingEventModel;

  /**
   * Reusable statement for wiping the table; it must be acquired and released around each use, as
   * deleteAll does.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Instantiates a new Meeting event dao.
   *
   * @param __db the db
   */
  public MeetingEventDao_Impl(final RoomDatabase __db) {
    // The database is stored before the adapters are built because each adapter is constructed
    // against it.
    this.__db = __db;
    this.__insertionAdapterOfMeetingEventModel = new EntityInsertionAdapter<MeetingEventModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing row on a unique or primary-key
        // constraint replace that row instead of failing the whole batch.
        return "INSERT OR REPLACE INTO `meeting_event` (`id`,`calendarId`,`description`,`summary`,`end`,`meeting_id`,`start`,`password`,`phone_number`,`service`,`record`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeetingEventModel value) {
        // Each nullable string is bound as SQL NULL rather than passed to bindString, and the
        // parameter positions 1 to 12 follow the column list above.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCalendarId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCalendarId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSummary());
        }
        if (value.getEnd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEnd());
        }
        if (value.getMeeting_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMeeting_id());
        }
        if (value.getStart() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStart());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPassword());
        }
        if (value.getPhone_number() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPhone_number());
        }
        if (value.getService() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getService());
        }
        final int _tmp;
        // SQLite has no boolean type, so the record flag is stored as an integer: true becomes 1
        // and false becomes 0.
        _tmp = value.getRecord() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
      }
    };
    this.__deletionAdapterOfMeetingEventModel = new EntityDeletionOrUpdateAdapter<MeetingEventModel>(__db) {
      @Override
      public String createQuery() {
        // Matching is by id alone, so the other fields of the passed model do not affect which row
        // is removed.
        return "DELETE FROM `meeting_event` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeetingEventModel value) {
        // A null id binds NULL, and because `id = NULL` is never true in SQL, such a model deletes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM meeting_event";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<MeetingEventModel> model) {
    // Room rejects this blocking call if a coroutine-based transaction is in progress on the
    // current thread, which prevents a deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction, so if any row throws, endTransaction
      // rolls back every row of the batch.
      __insertionAdapterOfMeetingEventModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure; without setTransactionSuccessful having been reached, it
      // rolls the changes back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MeetingEventModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reuses the single delete statement and binds the model's id into it.
      __deletionAdapterOfMeetingEventModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and is released in the
    // finally block, so the next caller can reuse the same compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement; on an empty table it simply affects zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement is not handed to another caller while
      // this transaction is still open.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<MeetingEventModel> getMeetingEventById(final String id) {
    final String _sql = "SELECT * FROM meeting_event WHERE id=?";
    // One placeholder is reserved for the id; this query object is kept alive by the Callable and
    // freed in its finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the LiveData then yields null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The false argument means the query is not wrapped in a transaction; any change to
    // `meeting_event` makes the tracker run call() again on a background thread.
    return __db.getInvalidationTracker().createLiveData(new String[]{"meeting_event"}, false, new Callable<MeetingEventModel>() {
      @Override
      public MeetingEventModel call() {
        // Each rerun opens a fresh cursor from the same bound statement, and the finally block
        // closes it even if mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, and a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meeting_id");
          final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
          final int _cursorIndexOfRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "record");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final MeetingEventModel _result;
          // Only the first row is used; if several rows share the id, the rest are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCalendarId;
            _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpSummary;
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            final String _tmpEnd;
            _tmpEnd = _cursor.getString(_cursorIndexOfEnd);
            final String _tmpMeeting_id;
            _tmpMeeting_id = _cursor.getString(_cursorIndexOfMeetingId);
            final String _tmpStart;
            _tmpStart = _cursor.getString(_cursorIndexOfStart);
            final String _tmpPassword;
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            final String _tmpPhone_number;
            _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
            final String _tmpService;
            _tmpService = _cursor.getString(_cursorIndexOfService);
            final boolean _tmpRecord;
            final int _tmp;
            // Any nonzero stored value reads back as true, so a stored 1 or 2 both give true, and
            // 0 gives false.
            _tmp = _cursor.getInt(_cursorIndexOfRecord);
            _tmpRecord = _tmp != 0;
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result = new MeetingEventModel(_tmpId,_tmpCalendarId,_tmpDescription,_tmpSummary,_tmpEnd,_tmpMeeting_id,_tmpStart,_tmpPassword,_tmpPhone_number,_tmpService,_tmpRecord,_tmpStatus);
          } else {
            // No match yields null, which observers receive as the LiveData's value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query object is returned only when the Callable is garbage-collected, because
        // call() can run many times over the LiveData's life.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<MeetingEventModel>> getMeetingEvents() {
    // Rows come back sorted by the start value in ascending order; no placeholder is bound, hence
    // the zero argument count below.
    final String _sql = "SELECT * FROM meeting_event ORDER BY start ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"meeting_event"}, false, new Callable<List<MeetingEventModel>>() {
      @Override
      public List<MeetingEventModel> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final int _cursorIndexOfMeetingId = CursorUtil.getColumnIndexOrThrow(_cursor, "meeting_id");
          final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
          final int _cursorIndexOfRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "record");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // The list is presized to the row count, so three rows give a capacity of three; an
          // empty table yields an empty list, not null.
          final List<MeetingEventModel> _result = new ArrayList<MeetingEventModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MeetingEventModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCalendarId;
            _tmpCalendarId = _cursor.getString(_cursorIndexOfCalendarId);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpSummary;
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            final String _tmpEnd;
            _tmpEnd = _cursor.getString(_cursorIndexOfEnd);
            final String _tmpMeeting_id;
            _tmpMeeting_id = _cursor.getString(_cursorIndexOfMeetingId);
            final String _tmpStart;
            _tmpStart = _cursor.getString(_cursorIndexOfStart);
            final String _tmpPassword;
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            final String _tmpPhone_number;
            _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
            final String _tmpService;
            _tmpService = _cursor.getString(_cursorIndexOfService);
            final boolean _tmpRecord;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRecord);
            _tmpRecord = _tmp != 0;
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            // The constructor arguments follow the same column order that the insert binding uses.
            _item = new MeetingEventModel(_tmpId,_tmpCalendarId,_tmpDescription,_tmpSummary,_tmpEnd,_tmpMeeting_id,_tmpStart,_tmpPassword,_tmpPhone_number,_tmpService,_tmpRecord,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // As in the single-row query, the statement lives as long as the Callable and is freed
        // only here.
        _statement.release();
      }
    });
  }
}
