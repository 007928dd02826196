package com.brivirel.android.sessiontracker.stats;

import android.content.Context;

import app.stats.session.SessionEventStore;
import app.stats.session.SessionStatsDaoImpl;
import app.stats.trigger.SessionEventDao;
import app.stats.trigger.SessionTriggerDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import q.t.g;
import q.t.j;

public final class SessionStatsDB_Impl extends SessionStatsDB {
  public volatile SessionEventStore sessionEventDao;

  public volatile SessionEventDao sessionTriggerModelDao;

  @Override
  public q.v.a.c createOpenHelper(q.t.a configuration) {
    final j _openCallback = new j(configuration, new j.a(1) {
      // IF NOT EXISTS lets this run on a file that already has the tables. INSERT OR REPLACE keeps
      // a single row under id 42. The hash it writes must stay equal to the first hash argument
      // after this callback.
      @Override
      public void createAllTables(q.v.a.b_2 _db) {
        ((q.v.a.g.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `session_stats` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_date` INTEGER NOT NULL, `session_event` INTEGER NOT NULL)");
        ((q.v.a.g.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `session_trigger_model` (`tag` TEXT NOT NULL, `group` TEXT NOT NULL, `start_offset` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `repeat_count` INTEGER NOT NULL, `repeat_mode` INTEGER NOT NULL, `consumed_count` INTEGER NOT NULL, `last_consumed_value` INTEGER NOT NULL, `interval_unit` INTEGER NOT NULL, PRIMARY KEY(`tag`))");
        ((q.v.a.g.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((q.v.a.g.a) _db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a37d137931c79cd7b0c3c45429662462')");
      }

      // Only the two data tables are dropped; room_master_table stays. The loop throws
      // NullPointerException on a null callback entry and calls no entry.
      @Override
      public void dropAllTables(q.v.a.b_2 _db) {
        ((q.v.a.g.a) _db).e.execSQL("DROP TABLE IF EXISTS `session_stats`");
        ((q.v.a.g.a) _db).e.execSQL("DROP TABLE IF EXISTS `session_trigger_model`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onCreate(q.v.a.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onOpen(q.v.a.b_2 _db) {
        // The database is stored and invalidation tracking is set up before the callback check, so
        // both are ready even if that check throws.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onPreMigrate(q.v.a.b_2 _db) {
        q.t.q.b_2.a(_db);
      }

      @Override
      public void onPostMigrate(q.v.a.b_2 _db) {
      }

      // Returns false with both layouts in the message at the first table that differs, and true
      // only when both tables match. The third argument of each column mirrors NOT NULL in the
      // CREATE statement, and the fourth is 1 only for the primary key.
      @Override
      public j.b_2 onValidateSchema(
          q.v.a.b_2 _db) {
        // Capacity 3 matches the three columns of session_stats.
        final HashMap<String, q.t.q.c.a> _columnsSessionStats = new HashMap<String, q.t.q.c.a>(3);
        _columnsSessionStats.put("_id", new q.t.q.c.a("_id", "INTEGER", true, 1, null, 1));
        _columnsSessionStats.put("event_date", new q.t.q.c.a("event_date", "INTEGER", true, 0, null, 1));
        _columnsSessionStats.put("session_event", new q.t.q.c.a("session_event", "INTEGER", true, 0, null, 1));
        final HashSet<q.t.q.c.b_2> _foreignKeysSessionStats = new HashSet<q.t.q.c.b_2>(0);
        final HashSet<q.t.q.c.d> _indicesSessionStats = new HashSet<q.t.q.c.d>(0);
        final q.t.q.c _infoSessionStats = new q.t.q.c("session_stats", _columnsSessionStats, _foreignKeysSessionStats, _indicesSessionStats);
        final q.t.q.c _existingSessionStats = q.t.q.c.a(_db, "session_stats");
        if (! _infoSessionStats.equals(_existingSessionStats)) {
          return new j.b_2(false, "session_stats(com.brivirel.android.sessiontracker.stats.SessionEvent).\n"
                  + " Expected:\n" + _infoSessionStats + "\n"
                  + " Found:\n" + _existingSessionStats);
        }
        // Capacity 9 matches the nine columns of session_trigger_model. tag is the primary key.
        final HashMap<String, q.t.q.c.a> _columnsSessionTriggerModel = new HashMap<String, q.t.q.c.a>(9);
        _columnsSessionTriggerModel.put("tag", new q.t.q.c.a("tag", "TEXT", true, 1, null, 1));
        _columnsSessionTriggerModel.put("group", new q.t.q.c.a("group", "TEXT", true, 0, null, 1));
        _columnsSessionTriggerModel.put("start_offset", new q.t.q.c.a("start_offset", "INTEGER", true, 0, null, 1));
        _columnsSessionTriggerModel.put("interval", new q.t.q.c.a("interval", "INTEGER", true, 0, null, 1));
        _columnsSessionTriggerModel.put("repeat_count", new q.t.q.c.a("repeat_count", "INTEGER", true, 0, null, 1));
        _columnsSessionTriggerModel.put("repeat_mode", new q.t.q.c.a("repeat_mode", "INTEGER", true, 0, null, 1));
        _columnsSessionTriggerModel.put("consumed_count", new q.t.q.c.a("consumed_count", "INTEGER", true, 0, null, 1));
        _columnsSessionTriggerModel.put("last_consumed_value", new q.t.q.c.a("last_consumed_value", "INTEGER", true, 0, null, 1));
        _columnsSessionTriggerModel.put("interval_unit", new q.t.q.c.a("interval_unit", "INTEGER", true, 0, null, 1));
        final HashSet<q.t.q.c.b_2> _foreignKeysSessionTriggerModel = new HashSet<q.t.q.c.b_2>(0);
        final HashSet<q.t.q.c.d> _indicesSessionTriggerModel = new HashSet<q.t.q.c.d>(0);
        final q.t.q.c _infoSessionTriggerModel = new q.t.q.c("session_trigger_model", _columnsSessionTriggerModel, _foreignKeysSessionTriggerModel, _indicesSessionTriggerModel);
        final q.t.q.c _existingSessionTriggerModel = q.t.q.c.a(_db, "session_trigger_model");
        if (! _infoSessionTriggerModel.equals(_existingSessionTriggerModel)) {
          return new j.b_2(false, "session_trigger_model(com.brivirel.android.sessiontracker.trigger.SessionTriggerModel).\n"
                  + " Expected:\n" + _infoSessionTriggerModel + "\n"
                  + " Found:\n" + _existingSessionTriggerModel);
        }
        return new j.b_2(true, null);
      }
    }, "a37d137931c79cd7b0c3c45429662462", "87010be801a9a19477b2ab6df3dc7829");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // The helper needs a context, so a configuration without one fails here.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final q.v.a.c.b_2 _sqliteConfig = new q.v.a.c.b_2(_context, _name, _openCallback);
    final q.v.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public g createInvalidationTracker() {
    // There are no shadow tables or views, so only the two named tables are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g(this, _shadowTablesMap, _viewTables, "session_stats","session_trigger_model");
  }

  @Override
  public void clearAllTables() {
    // This blocks on disk I/O, so calling it on the main thread fails at once.
    super.assertNotMainThread();
    final q.v.a.b_2 _db = super.getOpenHelper().b();
    try {
      // Both deletes share a transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      ((q.v.a.g.a) _db).e.execSQL("DELETE FROM `session_stats`");
      ((q.v.a.g.a) _db).e.execSQL("DELETE FROM `session_trigger_model`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      ((q.v.a.g.a) _db).h(new q.v.a.a("PRAGMA wal_checkpoint(FULL)")).close();
      if (!((q.v.a.g.a) _db).f()) {
        ((q.v.a.g.a) _db).e.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SessionEventStore statsDao() {
    // The volatile field makes the unlocked read safe once it is set. The second check inside the
    // lock stops two concurrent first calls from each building a DAO.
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
