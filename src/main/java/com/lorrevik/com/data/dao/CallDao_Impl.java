/*
 * Maps `CallModel` objects to and from rows of the SQLite `calls` table through Room, and
 * implements the `CallDao` interface. The constructor builds reusable insert, delete and
 * bulk-delete statements over one shared `RoomDatabase`. Write methods run those statements inside
 * a transaction that commits only if no exception is thrown. Read methods either return `LiveData`
 * that re-runs its query whenever `calls` changes, or query once on the caller's thread. Every
 * read turns a cursor row back into a `CallModel` the same way, using `Converters` for the
 * meeting, recordings and transcription columns, which are stored as text.
 */
package com.lorrevik.com.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorrevik.com.data.CallModel;
import com.lorrevik.com.data.Converters;
import com.lorrevik.com.data.Recording;
import com.lorrevik.com.data.response.MeetingModel;
import com.lorrevik.com.data.response.TranscriptionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;

public final class CallDao_Impl implements CallDao {
  /**
   * Shared by every statement and query below; each write uses this database's transaction calls,
   * and each `LiveData` read registers with its invalidation tracker.
   */
  public final RoomDatabase __db;

  /**
   * Binds with INSERT OR REPLACE and backs `updateFromUser`, so a row whose key or unique columns
   * clash with an existing row replaces that row.
   */
  public final EntityInsertionAdapter<CallModel> __insertionAdapterOfCallModel;

  /**
   * Binds the same ten columns with INSERT OR IGNORE and backs `insertFromApi`, so a clashing row
   * is skipped and the stored row is left unchanged.
   */
  public final EntityInsertionAdapter<CallModel> __insertionAdapterOfCallModel_1;

  /**
   * Deletes by `id` alone and backs `deleteCall`.
   */
  public final EntityDeletionOrUpdateAdapter<CallModel> __deletionAdapterOfCallModel;

  /**
   * Room's shared statements are compiled once and lent out by acquire and release, so each caller
   * must release what it acquires, even on failure.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteCallById;

  /**
   * Building the adapters and statements runs no SQL; they are compiled the first time a method
   * uses them.
   */
  public CallDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallModel = new EntityInsertionAdapter<CallModel>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders match `bind` indices 1 to 10 in this order, so adding or moving a
        // column means changing the query, both insert adapters and every cursor read in the same
        // way.
        return "INSERT OR REPLACE INTO `calls` (`id`,`created`,`serviceId`,`userLabel`,`deleted`,`meeting`,`checked`,`callType`,`recordings`,`transcription`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallModel value) {
        // Binding starts at index 1, as SQLite requires; a null id is stored as SQL NULL, not as
        // text.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreated());
        }
        if (value.getServiceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServiceId());
        }
        if (value.getUserLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserLabel());
        }
        // `deleted` is a nullable Boolean stored with three states: null becomes NULL, true
        // becomes 1 and false becomes 0. The reads map these back the same way, so a null flag
        // survives a round trip.
        final Integer _tmp;
        if (value.getDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // The meeting object is stored as the text that `Converters.fromMeeting` returns. If the
        // converter returns null, the column is set to NULL.
        final String _tmp_1 = Converters.fromMeeting(value.getMeeting());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        // `checked` is a primitive boolean and `callType` a primitive int, so these two columns
        // are always bound with a number and never with NULL.
        final int _tmp_2 = value.getChecked() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getCallType());
        // The recordings list and the transcription are stored as text in the same way. A null
        // converter result becomes NULL.
        final String _tmp_3 = Converters.fromCallRecording(value.getRecordings());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        final String _tmp_4 = Converters.fromTranscription(value.getTranscription());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
      }
    };
    this.__insertionAdapterOfCallModel_1 = new EntityInsertionAdapter<CallModel>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a clashing row is dropped without an error. For example, if a row with
        // the same id was already saved with a local `userLabel`, a second insert of that id keeps
        // the stored label.
        return "INSERT OR IGNORE INTO `calls` (`id`,`created`,`serviceId`,`userLabel`,`deleted`,`meeting`,`checked`,`callType`,`recordings`,`transcription`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallModel value) {
        // This binding matches the REPLACE adapter field for field and must be kept in step with
        // it.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreated());
        }
        if (value.getServiceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServiceId());
        }
        if (value.getUserLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserLabel());
        }
        final Integer _tmp;
        if (value.getDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final String _tmp_1 = Converters.fromMeeting(value.getMeeting());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final int _tmp_2 = value.getChecked() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getCallType());
        final String _tmp_3 = Converters.fromCallRecording(value.getRecordings());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        final String _tmp_4 = Converters.fromTranscription(value.getTranscription());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
      }
    };
    this.__deletionAdapterOfCallModel = new EntityDeletionOrUpdateAdapter<CallModel>(__db) {
      @Override
      public String createQuery() {
        // Only the id of the passed model matters here; its other fields are never bound.
        return "DELETE FROM `calls` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallModel value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so no row is deleted.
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
        // Has no WHERE clause, so every row in `calls` is removed.
        final String _query = "DELETE FROM calls";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCallById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has one placeholder, filled by `deleteCallById` before each run.
        final String _query = "DELETE FROM calls WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void updateFromUser(final List<CallModel> call) {
    // Throws if the current thread holds a suspending Room transaction, because this blocking call
    // could deadlock inside it.
    __db.assertNotSuspendingTransaction();
    // All rows of the list go in one transaction. If any row throws, `setTransactionSuccessful` is
    // skipped and `endTransaction` rolls back the whole batch, so none of its rows are kept.
    __db.beginTransaction();
    try {
      // Inserts each element in list order. With REPLACE, a list holding the same id twice keeps
      // the last one.
      __insertionAdapterOfCallModel.insert(call);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFromApi(final List<CallModel> call) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With IGNORE, a list holding the same id twice keeps the first one; later copies are
      // skipped.
      __insertionAdapterOfCallModel_1.insert(call);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCall(final CallModel call) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete for one model. If no row has that id, nothing changes and no error is
      // thrown.
      __deletionAdapterOfCallModel.handle(call);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after `endTransaction` in the
    // finally block. This way it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteCallById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCallById.acquire();
    // Room binds NULL for a null id. SQLite then matches no row for `id=?`, so the call deletes
    // nothing.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCallById.release(_stmt);
    }
  }

  @Override
  public LiveData<List<CallModel>> callsByDateCreated() {
    // `created` is read as text, so DESC sorts by text order. Rows come out newest first only if
    // the stored format makes text order follow time order.
    final String _sql = "SELECT * FROM calls ORDER BY created DESC";
    // Has no arguments, so the query is built once and reused each time the `LiveData` re-runs it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the `calls` table. Whenever a write changes it while the `LiveData` is active,
    // the callable runs again and posts a fresh list. The false argument means the query does not
    // run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"calls"}, false, new Callable<List<CallModel>>() {
      @Override
      public List<CallModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run, and a missing column throws. This keeps the
          // mapping correct even if `SELECT *` returns the columns in another order.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfUserLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabel");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "meeting");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
          final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
          final int _cursorIndexOfRecordings = CursorUtil.getColumnIndexOrThrow(_cursor, "recordings");
          final int _cursorIndexOfTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription");
          // Uses the row count as the starting capacity, so the list does not need to grow. An
          // empty table gives an empty list, never null.
          final List<CallModel> _result = new ArrayList<CallModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CallModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCreated;
            _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final String _tmpUserLabel;
            _tmpUserLabel = _cursor.getString(_cursorIndexOfUserLabel);
            final Boolean _tmpDeleted;
            final Integer _tmp;
            // `deleted` is checked for NULL before it is read. Reading NULL as an int would lose
            // the null state and make the flag false.
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            }
            // Any non-zero stored value counts as true. For example, 1 gives true, 0 gives false
            // and NULL gives null.
            _tmpDeleted = _tmp == null ? null : _tmp != 0;
            final MeetingModel _tmpMeeting;
            final String _tmp_1;
            // The meeting text is turned back into an object by `Converters.toMeeting`, the
            // reverse of the `fromMeeting` call used when writing.
            _tmp_1 = _cursor.getString(_cursorIndexOfMeeting);
            _tmpMeeting = Converters.toMeeting(_tmp_1);
            final boolean _tmpChecked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
            // `checked` has no NULL branch: any non-zero value is true and all other values are
            // false.
            _tmpChecked = _tmp_2 != 0;
            final int _tmpCallType;
            _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
            final ArrayList<Recording> _tmpRecordings;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRecordings);
            _tmpRecordings = Converters.toCallRecording(_tmp_3);
            final TranscriptionResponse _tmpTranscription;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfTranscription);
            _tmpTranscription = Converters.toTranscription(_tmp_4);
            // Constructor arguments follow the same column order as the insert statements.
            _item = new CallModel(_tmpId,_tmpCreated,_tmpServiceId,_tmpUserLabel,_tmpDeleted,_tmpMeeting,_tmpChecked,_tmpCallType,_tmpRecordings,_tmpTranscription);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so an exception in a converter does not leak it.
          _cursor.close();
        }
      }

      // The statement is reused on every re-run of the callable. It is returned to Room's pool
      // only when the callable is garbage-collected, because releasing it after one run would
      // break later runs.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<CallModel>> callEventByDateCreated() {
    // SQLite's `IS NOT` also compares NULL safely, so `NULL IS NOT ''` is true. Rows whose meeting
    // is NULL are kept, and only rows whose meeting text is exactly the empty string are left out.
    final String _sql = "SELECT * FROM calls WHERE meeting is not '' ORDER BY created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs on every change to `calls`, the same way `callsByDateCreated` does. Only the WHERE
    // filter is different.
    return __db.getInvalidationTracker().createLiveData(new String[]{"calls"}, false, new Callable<List<CallModel>>() {
      @Override
      public List<CallModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfUserLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabel");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "meeting");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
          final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
          final int _cursorIndexOfRecordings = CursorUtil.getColumnIndexOrThrow(_cursor, "recordings");
          final int _cursorIndexOfTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription");
          final List<CallModel> _result = new ArrayList<CallModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CallModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCreated;
            _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final String _tmpUserLabel;
            _tmpUserLabel = _cursor.getString(_cursorIndexOfUserLabel);
            final Boolean _tmpDeleted;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            }
            _tmpDeleted = _tmp == null ? null : _tmp != 0;
            final MeetingModel _tmpMeeting;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfMeeting);
            _tmpMeeting = Converters.toMeeting(_tmp_1);
            final boolean _tmpChecked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp_2 != 0;
            final int _tmpCallType;
            _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
            final ArrayList<Recording> _tmpRecordings;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRecordings);
            _tmpRecordings = Converters.toCallRecording(_tmp_3);
            final TranscriptionResponse _tmpTranscription;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfTranscription);
            _tmpTranscription = Converters.toTranscription(_tmp_4);
            _item = new CallModel(_tmpId,_tmpCreated,_tmpServiceId,_tmpUserLabel,_tmpDeleted,_tmpMeeting,_tmpChecked,_tmpCallType,_tmpRecordings,_tmpTranscription);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<CallModel>> callTypeByDateCreated(final int callType) {
    final String _sql = "SELECT * FROM calls WHERE callType=? ORDER BY created DESC";
    // Has one argument slot, filled right away with the `callType` value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The type is bound once, when the `LiveData` is created. Every re-run filters on that same
    // value, so to watch another type, call the method again.
    _statement.bindLong(_argIndex, callType);
    return __db.getInvalidationTracker().createLiveData(new String[]{"calls"}, false, new Callable<List<CallModel>>() {
      @Override
      public List<CallModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfUserLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabel");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "meeting");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
          final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
          final int _cursorIndexOfRecordings = CursorUtil.getColumnIndexOrThrow(_cursor, "recordings");
          final int _cursorIndexOfTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription");
          // If no row has the requested type, the list is empty.
          final List<CallModel> _result = new ArrayList<CallModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CallModel _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCreated;
            _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final String _tmpUserLabel;
            _tmpUserLabel = _cursor.getString(_cursorIndexOfUserLabel);
            final Boolean _tmpDeleted;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            }
            _tmpDeleted = _tmp == null ? null : _tmp != 0;
            final MeetingModel _tmpMeeting;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfMeeting);
            _tmpMeeting = Converters.toMeeting(_tmp_1);
            final boolean _tmpChecked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp_2 != 0;
            final int _tmpCallType;
            _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
            final ArrayList<Recording> _tmpRecordings;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRecordings);
            _tmpRecordings = Converters.toCallRecording(_tmp_3);
            final TranscriptionResponse _tmpTranscription;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfTranscription);
            _tmpTranscription = Converters.toTranscription(_tmp_4);
            _item = new CallModel(_tmpId,_tmpCreated,_tmpServiceId,_tmpUserLabel,_tmpDeleted,_tmpMeeting,_tmpChecked,_tmpCallType,_tmpRecordings,_tmpTranscription);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * `LiveData` posts null when no row has the id. It posts the row again after any change to
   * `calls`, even a change to another row.
   */
  @Override
  public LiveData<CallModel> getCallById(final String id) {
    final String _sql = "SELECT * FROM calls WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, so `id=?` matches nothing and the `LiveData` posts null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"calls"}, false, new Callable<CallModel>() {
      @Override
      public CallModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfUserLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabel");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "meeting");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
          final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
          final int _cursorIndexOfRecordings = CursorUtil.getColumnIndexOrThrow(_cursor, "recordings");
          final int _cursorIndexOfTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription");
          final CallModel _result;
          // Only the first matching row is read. If several rows shared an id, the rest would be
          // ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCreated;
            _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final String _tmpUserLabel;
            _tmpUserLabel = _cursor.getString(_cursorIndexOfUserLabel);
            final Boolean _tmpDeleted;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            }
            _tmpDeleted = _tmp == null ? null : _tmp != 0;
            final MeetingModel _tmpMeeting;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfMeeting);
            _tmpMeeting = Converters.toMeeting(_tmp_1);
            final boolean _tmpChecked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp_2 != 0;
            final int _tmpCallType;
            _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
            final ArrayList<Recording> _tmpRecordings;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRecordings);
            _tmpRecordings = Converters.toCallRecording(_tmp_3);
            final TranscriptionResponse _tmpTranscription;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfTranscription);
            _tmpTranscription = Converters.toTranscription(_tmp_4);
            _result = new CallModel(_tmpId,_tmpCreated,_tmpServiceId,_tmpUserLabel,_tmpDeleted,_tmpMeeting,_tmpChecked,_tmpCallType,_tmpRecordings,_tmpTranscription);
          } else {
            // If no row matches, the result is null, not an exception, so observers must handle
            // null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocks and queries once on the caller's thread, with no `LiveData`. The returned model is a
   * snapshot and does not update after later writes.
   */
  @Override
  public CallModel getCallRecordingById(final String id) {
    final String _sql = "SELECT * FROM calls WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Throws if the thread holds a suspending Room transaction. The check runs before the query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfUserLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabel");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMeeting = CursorUtil.getColumnIndexOrThrow(_cursor, "meeting");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfRecordings = CursorUtil.getColumnIndexOrThrow(_cursor, "recordings");
      final int _cursorIndexOfTranscription = CursorUtil.getColumnIndexOrThrow(_cursor, "transcription");
      final CallModel _result;
      // Reads the first row only. If the id is missing, the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        final String _tmpUserLabel;
        _tmpUserLabel = _cursor.getString(_cursorIndexOfUserLabel);
        final Boolean _tmpDeleted;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _tmpDeleted = _tmp == null ? null : _tmp != 0;
        final MeetingModel _tmpMeeting;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMeeting);
        _tmpMeeting = Converters.toMeeting(_tmp_1);
        final boolean _tmpChecked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfChecked);
        _tmpChecked = _tmp_2 != 0;
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        final ArrayList<Recording> _tmpRecordings;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfRecordings);
        _tmpRecordings = Converters.toCallRecording(_tmp_3);
        final TranscriptionResponse _tmpTranscription;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfTranscription);
        _tmpTranscription = Converters.toTranscription(_tmp_4);
        _result = new CallModel(_tmpId,_tmpCreated,_tmpServiceId,_tmpUserLabel,_tmpDeleted,_tmpMeeting,_tmpChecked,_tmpCallType,_tmpRecordings,_tmpTranscription);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement is used once, so it is released right after the cursor is closed. A
      // `LiveData` query, by contrast, keeps its statement for later re-runs.
      _statement.release();
    }
  }

  @Override
  public int getMemoRecordingsCount() {
    // `COUNT(id)` counts only rows where id is not NULL and `callType` equals 1. Rows with a null
    // id are not counted.
    final String _sql = "SELECT COUNT(id) FROM calls where callType=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query with no GROUP BY always returns one row, so `moveToFirst` succeeds.
      // When no rows match, the count read is 0, and the else branch only guards against an empty
      // cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getMemoLabels() {
    // Has no ORDER BY, so the order of labels is not fixed and may differ between calls. Duplicate
    // labels are all kept.
    final String _sql = "SELECT userLabel FROM calls WHERE callType=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // If no row matches, the list is empty, never null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only one column is selected, so index 0 is `userLabel`. A NULL label adds a null entry
        // to the list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
