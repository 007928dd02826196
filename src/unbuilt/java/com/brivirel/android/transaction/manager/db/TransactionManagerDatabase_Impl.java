package com.brivirel.android.transaction.manager.db;

import android.content.Context;

import app.purchase.store.NextTimeDaoBase;
import app.purchase.store.NextTimeToCheckDao;
import app.purchase.store.PurchaseDao;
import app.purchase.store.PurchaseDaoBase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import q.t.g;
import q.t.j;

public final class TransactionManagerDatabase_Impl extends TransactionManagerDatabase {
  /**
   * These fields are volatile for the lazy creation in the two getters below.
   */
  public volatile NextTimeDaoBase purchaseDataDao;

  public volatile PurchaseDaoBase nextTimeToCheckDao;

  @Override
  public q.v.a.c createOpenHelper(q.t.a configuration) {
    // IF NOT EXISTS makes creation repeatable. The hash written to room_master_table must stay
    // equal to the first hash argument after this callback.
    final j _openCallback = new j(configuration, new j.a(3) {
      @Override
      public void createAllTables(q.v.a.b_2 _db) {
        ((q.v.a.g.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `purchase_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT NOT NULL, `type` TEXT NOT NULL, `purchase_token` TEXT, `order_id` TEXT, `bundle_id` TEXT, `developer_payload` TEXT, `exist_on_google` INTEGER NOT NULL, `sdk_version` TEXT, `validation_status` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `billing_type` TEXT NOT NULL, `subscription_id` TEXT)");
        ((q.v.a.g.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS `next_time_to_check` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `next_time_to_check` INTEGER NOT NULL)");
        ((q.v.a.g.a) _db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((q.v.a.g.a) _db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e9bced301116c305b95538d596fba7aa')");
      }

      // room_master_table survives the drop. A null entry in mCallbacks throws
      // NullPointerException, and no entry is called.
      @Override
      public void dropAllTables(q.v.a.b_2 _db) {
        ((q.v.a.g.a) _db).e.execSQL("DROP TABLE IF EXISTS `purchase_data`");
        ((q.v.a.g.a) _db).e.execSQL("DROP TABLE IF EXISTS `next_time_to_check`");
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
        // The database is stored and invalidation tracking is set up before callbacks are checked.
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

      // Any column difference in purchase_data or next_time_to_check fails validation, with
      // expected and found layouts in the message.
      @Override
      public j.b_2 onValidateSchema(
          q.v.a.b_2 _db) {
        // Capacity 13 matches the purchase_data columns. The false entries are exactly the columns
        // without NOT NULL: purchase_token, order_id, bundle_id, developer_payload, sdk_version
        // and subscription_id.
        final HashMap<String, q.t.q.c.a> _columnsPurchaseData = new HashMap<String, q.t.q.c.a>(13);
        _columnsPurchaseData.put("id", new q.t.q.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsPurchaseData.put("product_id", new q.t.q.c.a("product_id", "TEXT", true, 0, null, 1));
        _columnsPurchaseData.put("type", new q.t.q.c.a("type", "TEXT", true, 0, null, 1));
        _columnsPurchaseData.put("purchase_token", new q.t.q.c.a("purchase_token", "TEXT", false, 0, null, 1));
        _columnsPurchaseData.put("order_id", new q.t.q.c.a("order_id", "TEXT", false, 0, null, 1));
        _columnsPurchaseData.put("bundle_id", new q.t.q.c.a("bundle_id", "TEXT", false, 0, null, 1));
        _columnsPurchaseData.put("developer_payload", new q.t.q.c.a("developer_payload", "TEXT", false, 0, null, 1));
        _columnsPurchaseData.put("exist_on_google", new q.t.q.c.a("exist_on_google", "INTEGER", true, 0, null, 1));
        _columnsPurchaseData.put("sdk_version", new q.t.q.c.a("sdk_version", "TEXT", false, 0, null, 1));
        _columnsPurchaseData.put("validation_status", new q.t.q.c.a("validation_status", "TEXT", true, 0, null, 1));
        _columnsPurchaseData.put("is_active", new q.t.q.c.a("is_active", "INTEGER", true, 0, null, 1));
        _columnsPurchaseData.put("billing_type", new q.t.q.c.a("billing_type", "TEXT", true, 0, null, 1));
        _columnsPurchaseData.put("subscription_id", new q.t.q.c.a("subscription_id", "TEXT", false, 0, null, 1));
        final HashSet<q.t.q.c.b_2> _foreignKeysPurchaseData = new HashSet<q.t.q.c.b_2>(0);
        final HashSet<q.t.q.c.d> _indicesPurchaseData = new HashSet<q.t.q.c.d>(0);
        final q.t.q.c _infoPurchaseData = new q.t.q.c("purchase_data", _columnsPurchaseData, _foreignKeysPurchaseData, _indicesPurchaseData);
        final q.t.q.c _existingPurchaseData = q.t.q.c.a(_db, "purchase_data");
        if (! _infoPurchaseData.equals(_existingPurchaseData)) {
          return new j.b_2(false, "purchase_data(com.brivirel.android.transaction.manager.db.model.dbo.PurchaseDataDbo).\n"
                  + " Expected:\n" + _infoPurchaseData + "\n"
                  + " Found:\n" + _existingPurchaseData);
        }
        // next_time_to_check holds an autoincrement id plus one non-null integer value.
        final HashMap<String, q.t.q.c.a> _columnsNextTimeToCheck = new HashMap<String, q.t.q.c.a>(2);
        _columnsNextTimeToCheck.put("id", new q.t.q.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsNextTimeToCheck.put("next_time_to_check", new q.t.q.c.a("next_time_to_check", "INTEGER", true, 0, null, 1));
        final HashSet<q.t.q.c.b_2> _foreignKeysNextTimeToCheck = new HashSet<q.t.q.c.b_2>(0);
        final HashSet<q.t.q.c.d> _indicesNextTimeToCheck = new HashSet<q.t.q.c.d>(0);
        final q.t.q.c _infoNextTimeToCheck = new q.t.q.c("next_time_to_check", _columnsNextTimeToCheck, _foreignKeysNextTimeToCheck, _indicesNextTimeToCheck);
        final q.t.q.c _existingNextTimeToCheck = q.t.q.c.a(_db, "next_time_to_check");
        if (! _infoNextTimeToCheck.equals(_existingNextTimeToCheck)) {
          return new j.b_2(false, "next_time_to_check(com.brivirel.android.transaction.manager.db.model.dbo.NextTimeToCheckDbo).\n"
                  + " Expected:\n" + _infoNextTimeToCheck + "\n"
                  + " Found:\n" + _existingNextTimeToCheck);
        }
        return new j.b_2(true, null);
      }
    }, "e9bced301116c305b95538d596fba7aa", "cc0dc85f947c6c5e8ec09b47a6263f33");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A missing context fails here, before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final q.v.a.c.b_2 _sqliteConfig = new q.v.a.c.b_2(_context, _name, _openCallback);
    final q.v.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public g createInvalidationTracker() {
    // There are no shadow tables or views; only purchase_data and next_time_to_check are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g(this, _shadowTablesMap, _viewTables, "purchase_data","next_time_to_check");
  }

  @Override
  public void clearAllTables() {
    // This runs blocking SQL, so the main thread is refused.
    super.assertNotMainThread();
    final q.v.a.b_2 _db = super.getOpenHelper().b();
    try {
      // Both tables are emptied in one transaction, so they are cleared together or not at all.
      super.beginTransaction();
      ((q.v.a.g.a) _db).e.execSQL("DELETE FROM `purchase_data`");
      ((q.v.a.g.a) _db).e.execSQL("DELETE FROM `next_time_to_check`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and the possible VACUUM run even when a delete fails. VACUUM must stay
      // after endTransaction because SQLite refuses it inside a transaction.
      super.endTransaction();
      ((q.v.a.g.a) _db).h(new q.v.a.a("PRAGMA wal_checkpoint(FULL)")).close();
      if (!((q.v.a.g.a) _db).f()) {
        ((q.v.a.g.a) _db).e.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NextTimeDaoBase getTransactionDao() {
    // The first check skips the lock once the DAO exists. The check under the lock ensures only
    // one NextTimeToCheckDao is built per database instance.
    if (purchaseDataDao != null) {
      return purchaseDataDao;
    } else {
      synchronized(this) {
        if(purchaseDataDao == null) {
          purchaseDataDao = new NextTimeToCheckDao(this);
        }
        return purchaseDataDao;
      }
    }
  }

  @Override
  public PurchaseDaoBase getPurchaseDao() {
    // Same double-checked pattern: one PurchaseDao per database instance, created on first use.
    if (nextTimeToCheckDao != null) {
      return nextTimeToCheckDao;
    } else {
      synchronized(this) {
        if(nextTimeToCheckDao == null) {
          nextTimeToCheckDao = new PurchaseDao(this);
        }
        return nextTimeToCheckDao;
      }
    }
  }
}
