/*
 * Room database implementation with two tables: session_stats holds rows with an auto-increment
 * id, an integer event_date and an integer event code, and session_trigger_model holds rows keyed
 * by tag. createOpenHelper gives Room a delegate at schema version 1 that creates, drops and
 * validates these tables and forwards lifecycle events to registered callbacks.
 * createInvalidationTracker names the same two tables for change observation. Each DAO getter
 * lazily creates its one instance under double-checked locking on this. clearAllTables empties
 * both tables in one transaction, then checkpoints the log and vacuums the file.
 */
package com.brivirel.android.sessiontracker.stats;

import android.content.Context;

import app.stats.session.SessionEventStore;
import app.stats.session.SessionStatsDaoImpl;
import app.stats.trigger.SessionEventDao;
import app.stats.trigger.SessionTriggerDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class SessionStatsDB_Impl extends SessionStatsDB {
  /**
   * Returned by statsDao. It is volatile so the unlocked read there sees a fully built instance.
   */
  public volatile SessionEventStore sessionEventDao;

  /**
   * Returned by eventDao, with the same volatile publication rule.
   */
  public volatile SessionEventDao sessionTriggerModelDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1. On open, Room compares the first trailing hash with the
    // one stored in room_master_table and fails if they differ and no migration applies.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session_stats` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_date` INTEGER NOT NULL, `session_event` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session_trigger_model` (`tag` TEXT NOT NULL, `group` TEXT NOT NULL, `start_offset` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `repeat_count` INTEGER NOT NULL, `repeat_mode` INTEGER NOT NULL, `consumed_count` INTEGER NOT NULL, `last_consumed_value` INTEGER NOT NULL, `interval_unit` INTEGER NOT NULL, PRIMARY KEY(`tag`))");
        // room_master_table is Room's bookkeeping table; its single row with id 42 holds the
        // identity hash checked on each open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal must equal the first hash passed to RoomOpenHelper, or a fresh database
        // fails its own identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a37d137931c79cd7b0c3c45429662462')");
      }

      // Only the two data tables are dropped; room_master_table stays.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `session_stats`");
        _db.execSQL("DROP TABLE IF EXISTS `session_trigger_model`");
        // Callbacks hear onDestructiveMigration only after both tables are gone, so they see the
        // emptied schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
              mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Room calls this after createAllTables on a brand-new database, so callbacks see the
        // tables already present.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
              mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and invalidation tracking is set up before the callbacks, so
        // both are ready for them.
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
        // Drops any full-text-search sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each expected TableInfo is built from the entity definition and compared with
      // TableInfo.read of the live table. The first mismatch returns false with an expected/found
      // message, and Room treats that as a failed migration.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSessionStats = new HashMap<String, TableInfo.Column>(3);
        // Arguments are name, type, notNull, position in the primary key (1 for _id, 0 for non-key
        // columns) and a null default.
        _columnsSessionStats.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionStats.put("event_date", new TableInfo.Column("event_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionStats.put("session_event", new TableInfo.Column("session_event", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionStats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessionStats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionStats = new TableInfo("session_stats", _columnsSessionStats, _foreignKeysSessionStats, _indicesSessionStats);
        final TableInfo _existingSessionStats = TableInfo.read(_db, "session_stats");
        // Example: if a migration left event_date nullable, its notNull flag differs, equals fails
        // and the message names session_stats.
        if (! _infoSessionStats.equals(_existingSessionStats)) {
          return new RoomOpenHelper.ValidationResult(false, "session_stats(com.brivirel.android.sessiontracker.stats.SessionEvent).\n"
                  + " Expected:\n" + _infoSessionStats + "\n"
                  + " Found:\n" + _existingSessionStats);
        }
        // Nine columns, with tag the only primary-key column (position 1). All are NOT NULL,
        // matching the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsSessionTriggerModel = new HashMap<String, TableInfo.Column>(9);
        _columnsSessionTriggerModel.put("tag", new TableInfo.Column("tag", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionTriggerModel.put("group", new TableInfo.Column("group", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionTriggerModel.put("start_offset", new TableInfo.Column("start_offset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionTriggerModel.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionTriggerModel.put("repeat_count", new TableInfo.Column("repeat_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionTriggerModel.put("repeat_mode", new TableInfo.Column("repeat_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionTriggerModel.put("consumed_count", new TableInfo.Column("consumed_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionTriggerModel.put("last_consumed_value", new TableInfo.Column("last_consumed_value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionTriggerModel.put("interval_unit", new TableInfo.Column("interval_unit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionTriggerModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessionTriggerModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionTriggerModel = new TableInfo("session_trigger_model", _columnsSessionTriggerModel, _foreignKeysSessionTriggerModel, _indicesSessionTriggerModel);
        final TableInfo _existingSessionTriggerModel = TableInfo.read(_db, "session_trigger_model");
        if (! _infoSessionTriggerModel.equals(_existingSessionTriggerModel)) {
          return new RoomOpenHelper.ValidationResult(false, "session_trigger_model(com.brivirel.android.sessiontracker.trigger.SessionTriggerModel).\n"
                  + " Expected:\n" + _infoSessionTriggerModel + "\n"
                  + " Found:\n" + _existingSessionTriggerModel);
        }
        // Both tables matched, so the open proceeds.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a37d137931c79cd7b0c3c45429662462", "87010be801a9a19477b2ab6df3dc7829");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the caller's configuration builds the actual helper, and Room opens it
    // lazily through getOpenHelper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the created tables so observers of either table are told about
    // writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "session_stats","session_trigger_model");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through RoomDatabase's transaction methods instead of _db directly lets Room keep
      // its invalidation tracker in step with the deletes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `session_stats`");
      _db.execSQL("DELETE FROM `session_trigger_model`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs whether the deletes committed or rolled back: a full WAL checkpoint writes the log
      // back into the main file. VACUUM is attempted only outside a transaction, because SQLite
      // rejects VACUUM inside one.
      _db.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SessionEventStore statsDao() {
    // Fast path without the lock; the second null check inside the lock stops two threads from
    // each creating a DAO.
    if (sessionEventDao != null) {
      return sessionEventDao;
    } else {
      synchronized(this) {
        if(sessionEventDao == null) {
          sessionEventDao = new SessionStatsDaoImpl(this);
        }
        return sessionEventDao;
      }
    }
  }

  @Override
  public SessionEventDao eventDao() {
    // Same double-checked pattern, guarding a separate field.
    if (sessionTriggerModelDao != null) {
      return sessionTriggerModelDao;
    } else {
      synchronized(this) {
        if(sessionTriggerModelDao == null) {
          sessionTriggerModelDao = new SessionTriggerDaoImpl(this);
        }
        return sessionTriggerModelDao;
      }
    }
  }
}
