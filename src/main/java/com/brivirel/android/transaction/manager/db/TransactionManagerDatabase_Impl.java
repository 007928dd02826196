/*
 * Room database implementation at schema version 3 with two tables, each with an auto-increment
 * integer id: purchase_data holds product, token, order and status columns, and next_time_to_check
 * holds one integer value per row. createOpenHelper supplies a delegate that creates, drops and
 * validates these tables and requires a non-null context. The lifecycle hooks walk mCallbacks and
 * throw NullPointerException on a null entry. The invalidation tracker, clearAllTables and the two
 * lazily created DAOs follow the same pattern as the session statistics database.
 */
package com.brivirel.android.transaction.manager.db;

import android.content.Context;

import app.purchase.store.NextTimeDaoBase;
import app.purchase.store.NextTimeToCheckDao;
import app.purchase.store.PurchaseDao;
import app.purchase.store.PurchaseDaoBase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class TransactionManagerDatabase_Impl extends TransactionManagerDatabase {
  /**
   * Returned by getTransactionDao and built as a NextTimeToCheckDao; volatile for the unlocked
   * first read.
   */
  public volatile NextTimeDaoBase purchaseDataDao;

  /**
   * Returned by getPurchaseDao and built as a PurchaseDao; volatile for the same reason.
   */
  public volatile PurchaseDaoBase nextTimeToCheckDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) declares schema version 3, and the first trailing hash must match the value
    // written into room_master_table below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Six columns are nullable: purchase_token, order_id, bundle_id, developer_payload,
        // sdk_version and subscription_id. The rest are NOT NULL, and onValidateSchema mirrors
        // this with its notNull flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `purchase_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT NOT NULL, `type` TEXT NOT NULL, `purchase_token` TEXT, `order_id` TEXT, `bundle_id` TEXT, `developer_payload` TEXT, `exist_on_google` INTEGER NOT NULL, `sdk_version` TEXT, `validation_status` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `billing_type` TEXT NOT NULL, `subscription_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `next_time_to_check` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `next_time_to_check` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash here equals the first hash argument to RoomOpenHelper; changing one
        // without the other makes every open fail the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e9bced301116c305b95538d596fba7aa')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped, and room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `purchase_data`");
        _db.execSQL("DROP TABLE IF EXISTS `next_time_to_check`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each registered callback is checked only for null; a null entry aborts with
            // NullPointerException.
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and invalidation tracking set up before the callback scan, as in
        // the open path of the other database.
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
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any full-text-search sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // The capacity of 13 matches the number of columns put below.
        final HashMap<String, TableInfo.Column> _columnsPurchaseData = new HashMap<String, TableInfo.Column>(13);
        _columnsPurchaseData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseData.put("product_id", new TableInfo.Column("product_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false here because purchase_token is declared without NOT NULL; a mismatch in
        // this flag alone fails validation.
        _columnsPurchaseData.put("purchase_token", new TableInfo.Column("purchase_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseData.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseData.put("bundle_id", new TableInfo.Column("bundle_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseData.put("developer_payload", new TableInfo.Column("developer_payload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseData.put("exist_on_google", new TableInfo.Column("exist_on_google", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseData.put("sdk_version", new TableInfo.Column("sdk_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseData.put("validation_status", new TableInfo.Column("validation_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseData.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseData.put("billing_type", new TableInfo.Column("billing_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseData.put("subscription_id", new TableInfo.Column("subscription_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchaseData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchaseData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchaseData = new TableInfo("purchase_data", _columnsPurchaseData, _foreignKeysPurchaseData, _indicesPurchaseData);
        final TableInfo _existingPurchaseData = TableInfo.read(_db, "purchase_data");
        // Example: if a migration added billing_type as nullable, the expected and found column
        // flags differ and this message names purchase_data.
        if (! _infoPurchaseData.equals(_existingPurchaseData)) {
          return new RoomOpenHelper.ValidationResult(false, "purchase_data(app.transaction.db.model.entity.PurchaseData).\n"
                  + " Expected:\n" + _infoPurchaseData + "\n"
                  + " Found:\n" + _existingPurchaseData);
        }
        // Two columns, with id the only primary-key column.
        final HashMap<String, TableInfo.Column> _columnsNextTimeToCheck = new HashMap<String, TableInfo.Column>(2);
        _columnsNextTimeToCheck.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNextTimeToCheck.put("next_time_to_check", new TableInfo.Column("next_time_to_check", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNextTimeToCheck = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNextTimeToCheck = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNextTimeToCheck = new TableInfo("next_time_to_check", _columnsNextTimeToCheck, _foreignKeysNextTimeToCheck, _indicesNextTimeToCheck);
        final TableInfo _existingNextTimeToCheck = TableInfo.read(_db, "next_time_to_check");
        if (! _infoNextTimeToCheck.equals(_existingNextTimeToCheck)) {
          return new RoomOpenHelper.ValidationResult(false, "next_time_to_check(app.transaction.db.model.entity.NextCheckTimeEntity).\n"
                  + " Expected:\n" + _infoNextTimeToCheck + "\n"
                  + " Found:\n" + _existingNextTimeToCheck);
        }
        // Both tables matched, so Room accepts the opened database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e9bced301116c305b95538d596fba7aa", "cc0dc85f947c6c5e8ec09b47a6263f33");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context fails fast here instead of deep inside the helper builder.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the created tables so that observers of either table are notified.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "purchase_data","next_time_to_check");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed when the database was
    // built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Room's transaction methods keep its invalidation tracker synchronized with the two
      // deletes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `purchase_data`");
      _db.execSQL("DELETE FROM `next_time_to_check`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after commit or rollback: the full checkpoint folds the WAL into the main file, and
      // VACUUM is skipped inside an outer transaction because SQLite refuses it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NextTimeDaoBase getTransactionDao() {
    // Unlocked fast path; the re-check inside the lock keeps a single instance when threads race
    // on first use.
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
    // Same double-checked creation, for the purchase DAO field.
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
