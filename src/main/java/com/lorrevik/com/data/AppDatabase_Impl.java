/*
 * Opens, checks and clears the app's SQLite database through Room. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates or drops both tables, checks their columns against the
 * expected layout and sets up the invalidation tracker when the file opens.
 * createInvalidationTracker names the two tables whose writes are watched. Each DAO getter builds
 * its implementation once, over this database. clearAllTables empties both tables in one
 * transaction and must run off the main thread.
 */
package com.lorrevik.com.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lorrevik.com.data.dao.CallDao;
import com.lorrevik.com.data.dao.CallDao_Impl;
import com.lorrevik.com.data.dao.MeetingEventDao;
import com.lorrevik.com.data.dao.MeetingEventDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database over the `calls` (CallModel) and `meeting_event` (MeetingEventModel) tables, schema
 * version 3. The column lists match the binds and reads of CallDao_Impl and MeetingEventDao_Impl.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so the unlocked null check in callDao sees an instance that another thread has fully
   * built.
   */
  private volatile CallDao _callDao;

  private volatile MeetingEventDao _meetingEventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) carries the schema version; the two strings after the delegate are the identity
    // hash and the legacy hash that RoomOpenHelper checks against room_master_table on open, and a
    // mismatch stops the open with an error.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This DDL must agree column by column with onValidateSchema: each NOT NULL here is a true
        // notNull there, and PRIMARY KEY(`id`) is key position 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calls` (`id` TEXT NOT NULL, `created` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `userLabel` TEXT, `deleted` INTEGER, `meeting` TEXT, `checked` INTEGER NOT NULL, `callType` INTEGER NOT NULL, `recordings` TEXT, `transcription` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meeting_event` (`id` TEXT NOT NULL, `calendarId` TEXT, `description` TEXT, `summary` TEXT, `end` TEXT, `meeting_id` TEXT, `start` TEXT, `password` TEXT, `phone_number` TEXT, `service` TEXT, `record` INTEGER NOT NULL, `status` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same identity hash passed to RoomOpenHelper; INSERT OR REPLACE on the fixed
        // id 42 keeps one row, which later opens read back.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6b1c0e8f4a3d2e7c9b5a1f0d3c8e2a47')");
      }

      // Used by a destructive migration: both tables go, then each registered callback hears
      // onDestructiveMigration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `calls`");
        _db.execSQL("DROP TABLE IF EXISTS `meeting_event`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the open database for the base class and sets up the invalidation tracker on it
        // before any callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected layout of each table and compares it with what TableInfo.read finds in
      // the file; the first mismatch returns an invalid result naming the entity and both layouts,
      // and Room then refuses the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, notNull, primary key position (1 for id, 0 outside the
        // key) and no default; userLabel, for example, is nullable TEXT at position 0, as in the
        // DDL.
        final HashMap<String, TableInfo.Column> _columnsCalls = new HashMap<String, TableInfo.Column>(10);
        _columnsCalls.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalls.put("created", new TableInfo.Column("created", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalls.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalls.put("userLabel", new TableInfo.Column("userLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalls.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalls.put("meeting", new TableInfo.Column("meeting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalls.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalls.put("callType", new TableInfo.Column("callType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalls.put("recordings", new TableInfo.Column("recordings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalls.put("transcription", new TableInfo.Column("transcription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoCalls = new TableInfo("calls", _columnsCalls, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCalls = TableInfo.read(_db, "calls");
        // A missing column, or one whose type or nullability differs, makes this comparison fail.
        if (! _infoCalls.equals(_existingCalls)) {
          return new RoomOpenHelper.ValidationResult(false, "calls(com.lorrevik.com.data.CallModel).\n"
                  + " Expected:\n" + _infoCalls + "\n"
                  + " Found:\n" + _existingCalls);
        }
        final HashMap<String, TableInfo.Column> _columnsMeetingEvent = new HashMap<String, TableInfo.Column>(12);
        _columnsMeetingEvent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Ten nullable TEXT columns share one definition; with id and record that gives the twelve
        // the map was sized for.
        for (String _name : new String[]{"calendarId", "description", "summary", "end", "meeting_id", "start", "password", "phone_number", "service", "status"}) {
          _columnsMeetingEvent.put(_name, new TableInfo.Column(_name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        // record alone is INTEGER NOT NULL, because the entity's Boolean is non-null and is stored
        // as 0 or 1.
        _columnsMeetingEvent.put("record", new TableInfo.Column("record", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoMeetingEvent = new TableInfo("meeting_event", _columnsMeetingEvent, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingMeetingEvent = TableInfo.read(_db, "meeting_event");
        if (! _infoMeetingEvent.equals(_existingMeetingEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "meeting_event(com.lorrevik.com.data.MeetingEventModel).\n"
                  + " Expected:\n" + _infoMeetingEvent + "\n"
                  + " Found:\n" + _existingMeetingEvent);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6b1c0e8f4a3d2e7c9b5a1f0d3c8e2a47", "2f9d4c1b7e6a5d3c8b0e9f1a4d7c2b65");
    // Passes the configured file name and this callback to the helper; a null name from the
    // configuration gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so only the two base tables are tracked, and writes to
    // them notify observers such as LiveData queries.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "calls","meeting_event");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed; AppController.logOutUser
    // runs this on a single-thread executor.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure part way leaves neither table emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `calls`");
      _db.execSQL("DELETE FROM `meeting_event`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Folds the write-ahead log back into the main file before compacting it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CallDao callDao() {
    // Double-checked locking: once built, the fast path skips the lock; the second check inside
    // the lock stops two threads each creating a CallDao_Impl. meetingEventDao works the same way.
    if (_callDao != null) {
      return _callDao;
    } else {
      synchronized(this) {
        if(_callDao == null) {
          _callDao = new CallDao_Impl(this);
        }
        return _callDao;
      }
    }
  }

  @Override
  public MeetingEventDao meetingEventDao() {
    if (_meetingEventDao != null) {
      return _meetingEventDao;
    } else {
      synchronized(this) {
        if(_meetingEventDao == null) {
          _meetingEventDao = new MeetingEventDao_Impl(this);
        }
        return _meetingEventDao;
      }
    }
  }
}
