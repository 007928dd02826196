/*
 * Room data-access implementation for purchase_data, mapping each PurchaseData to thirteen columns
 * and back. Inserts, updates and single deletes go through adapters built once in the constructor.
 * Each of these calls runs in its own transaction, committed only if the adapter returns without
 * throwing, so one failing row undoes the whole batch. Reads acquire a pooled RoomSQLiteQuery, run
 * it through DBUtil and build one PurchaseData per cursor row, then close the cursor and release
 * the query in finally. The converter fields serve both the write and read paths, so changing how
 * a value is stored means changing the bind code and every reader together.
 */
package app.purchase.store;

import android.database.Cursor;

import app.billing.abstraction.type.BillingType;
import app.sdk.core.purchase.verification.data.db.converter.ExtrasConverter;
import app.sdk.core.purchase.verification.data.db.converter.PurchaseStatusConverter;
import app.sdk.core.purchase.verification.data.db.converter.PurchaseTypeConverter;
import app.transaction.db.model.entity.PurchaseData;
import app.transaction.model.data.PurchaseType;
import com.brivirel.android.verification.data.Status;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;


public final class PurchaseDao extends PurchaseDaoBase {

    /**
     * Rebuilds the PurchaseType from the type column's text on every read path; writes store
     * type.name() without it.
     */
    public final PurchaseTypeConverter purchaseTypeConverter = new PurchaseTypeConverter();

    /**
     * Rebuilds the Status from validation_status text on reads; writes store
     * validationStatus.name() directly, so the converter must accept those names.
     */
    public final PurchaseStatusConverter statusConverter = new PurchaseStatusConverter();

    /**
     * The only converter used in both directions: billingType to text when binding and filtering,
     * and text back to BillingType when reading.
     */
    public final ExtrasConverter extrasConverter = new ExtrasConverter();

    public final RoomDatabase database;

    /**
     * Inserts one row per PurchaseData using the thirteen-column statement below; insertPurchases
     * runs it inside a transaction.
     */
    public final EntityInsertionAdapter<PurchaseData> insertionAdapter;

    /**
     * Deletes by primary key alone: only entity.id is bound, so every other field of the passed
     * object is ignored.
     */
    public final EntityDeletionOrUpdateAdapter<PurchaseData> deleteAdapter;

    /**
     * Overwrites all thirteen columns of the row whose id equals entity.id.
     */
    public final EntityDeletionOrUpdateAdapter<PurchaseData> updateAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public PurchaseDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PurchaseData>(database) {

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id, while
                // any other id is used as given. OR ABORT makes a clash with an existing id throw.
                // For example, if the second of three purchases reuses a stored id,
                // insertPurchases never marks its transaction successful and none of the three is
                // kept.
                return "INSERT OR ABORT INTO `purchase_data` (`id`,`product_id`,`type`,`purchase_token`,`order_id`,`bundle_id`,`developer_payload`,`exist_on_google`,`sdk_version`,`validation_status`,`is_active`,`billing_type`,`subscription_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PurchaseData entity) {
                // Placeholder indexes 1 to 13 follow the column list of the query above. Adding a
                // column means updating the query, this method, the update binder and all three
                // read paths in the same order.
                statement.bindLong(1, entity.id);
                if (entity.productId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.productId);
                }
                final String _tmp;
                // The type is stored as its name() text, so entity.type must be non-null or this
                // line throws before anything is bound.
                _tmp = entity.type.name();
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                if (entity.purchaseToken == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.purchaseToken);
                }
                if (entity.orderId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.orderId);
                }
                if (entity.bundleId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.bundleId);
                }
                if (entity.developerPayload == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.developerPayload);
                }
                final int _tmp_1;
                // Booleans are stored as 1 or 0, and readers treat any non-zero value as true.
                _tmp_1 = entity.existOnGoogle ? 1 : 0;
                statement.bindLong(8, _tmp_1);
                if (entity.sdkVersion == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.sdkVersion);
                }
                final String _tmp_2;
                // validation_status holds validationStatus.name(), the same text that
                // getValidPurchases compares against 'VALID' and 'CANNOT_VERIFY'.
                _tmp_2 = entity.validationStatus.name();
                if (_tmp_2 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_2);
                }
                final int _tmp_3;
                _tmp_3 = entity.isActive ? 1 : 0;
                statement.bindLong(11, _tmp_3);
                // billing_type holds the converter's text, or SQL NULL when the converter returns
                // null.
                final String _tmp_4 = extrasConverter.fromBillingType(entity.billingType);
                if (_tmp_4 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp_4);
                }
                if (entity.subscriptionId == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.subscriptionId);
                }

            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PurchaseData>(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `purchase_data` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PurchaseData entity) {
                // A purchase whose id matches no row deletes nothing and raises no error.
                statement.bindLong(1, entity.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PurchaseData>(database) {

            @Override
            public String createQuery() {
                // id appears twice: SET id and WHERE id are both bound from entity.id, so the row
                // keeps its key and only the other columns change. If no row has that id, nothing
                // is updated and no error is raised.
                return "UPDATE OR ABORT `purchase_data` SET `id` = ?,`product_id` = ?,`type` = ?,`purchase_token` = ?,`order_id` = ?,`bundle_id` = ?,`developer_payload` = ?,`exist_on_google` = ?,`sdk_version` = ?,`validation_status` = ?,`is_active` = ?,`billing_type` = ?,`subscription_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PurchaseData entity) {
                statement.bindLong(1, entity.id);
                if (entity.productId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.productId);
                }
                final String _tmp;
                _tmp = entity.type.name();
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                if (entity.purchaseToken == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.purchaseToken);
                }
                if (entity.orderId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.orderId);
                }
                if (entity.bundleId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.bundleId);
                }
                if (entity.developerPayload == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.developerPayload);
                }
                final int _tmp_1;
                _tmp_1 = entity.existOnGoogle ? 1 : 0;
                statement.bindLong(8, _tmp_1);
                if (entity.sdkVersion == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.sdkVersion);
                }
                final String _tmp_2;
                _tmp_2 = entity.validationStatus.name();
                if (_tmp_2 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_2);
                }
                final int _tmp_3;
                _tmp_3 = entity.isActive ? 1 : 0;
                statement.bindLong(11, _tmp_3);
                final String _tmp_4 = extrasConverter.fromBillingType(entity.billingType);
                if (_tmp_4 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp_4);
                }
                if (entity.subscriptionId == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.subscriptionId);
                }
                // WHERE `id` = ?
                statement.bindLong(14, entity.id);
            }
        };

        // Clears every row of purchase_data in a single statement whose compiled form is shared
        // between uses.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM purchase_data";
            }
        };
        new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM purchase_data WHERE product_id= ? OR purchase_token=?";
            }
        };
    }

    /**
     * Retrieves the purchase data stored for the given product id.
     */
    @Override
    public PurchaseData findByProductId(String productId) {
        // LIMIT 1 keeps at most one row. There is no ORDER BY, so when several rows share a
        // product id, SQLite decides which one comes back.
        final String _sql = "SELECT * FROM purchase_data WHERE product_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id is bound as SQL NULL, and product_id = NULL is never true, so a null argument
        // always yields null.
        if (productId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, productId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before any row is read, so the mapping
            // does not depend on the table's column order; a missing column throws here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
            final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_id");
            final int _cursorIndexOfDeveloperPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "developer_payload");
            final int _cursorIndexOfExistOnGoogle = CursorUtil.getColumnIndexOrThrow(_cursor, "exist_on_google");
            final int _cursorIndexOfSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_version");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "validation_status");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            final int _cursorIndexOfBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_type");
            final int _cursorIndexOfSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_id");
            final PurchaseData _result;
            // moveToFirst returns false on an empty result, which makes the method return null
            // rather than throw.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpProductId;
                _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                final PurchaseType _tmpType;
                final String _tmpText_type;
                _tmpText_type = _cursor.getString(_cursorIndexOfType);
                // The stored text goes through the converter here, mirroring type.name() on the
                // write side.
                _tmpType = purchaseTypeConverter.toPurchaseType(_tmpText_type);
                final String _tmpPurchaseToken;
                _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                final String _tmpOrderId;
                _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                final String _tmpBundleId;
                _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
                final String _tmpDeveloperPayload;
                _tmpDeveloperPayload = _cursor.getString(_cursorIndexOfDeveloperPayload);
                final boolean _tmpExistOnGoogle;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfExistOnGoogle);
                _tmpExistOnGoogle = _tmp != 0;
                final String _tmpSdkVersion;
                _tmpSdkVersion = _cursor.getString(_cursorIndexOfSdkVersion);
                final Status _tmpStatus;
                final String _tmpText_status;
                _tmpText_status = _cursor.getString(_cursorIndexOfStatus);
                _tmpStatus = statusConverter.toStatus(_tmpText_status);
                final boolean _tmpIsActive;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                _tmpIsActive = _tmp_1 != 0;
                final BillingType _tmpBillingType;
                final String _tmpText_billing;
                _tmpText_billing = _cursor.getString(_cursorIndexOfBillingType);
                _tmpBillingType = extrasConverter.toBillingType(_tmpText_billing);
                final String _tmpSubscriptionId;
                _tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
                // Arguments follow PurchaseData's constructor order, which matches the column
                // order of the insert statement.
                _result = new PurchaseData(_tmpId, _tmpProductId, _tmpType, _tmpPurchaseToken, _tmpOrderId, _tmpBundleId, _tmpDeveloperPayload, _tmpExistOnGoogle, _tmpSdkVersion, _tmpStatus, _tmpIsActive, _tmpBillingType, _tmpSubscriptionId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if a converter throws while
            // a row is being mapped.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Retrieves the purchases whose validation status is VALID or CANNOT_VERIFY.
     */
    @Override
    public List<PurchaseData> getValidPurchases() {
        // Rows are matched on the literal status names, so a purchase stored under any other
        // validation_status text is left out.
        final String _sql = "SELECT * FROM purchase_data WHERE validation_status == 'VALID' OR validation_status == 'CANNOT_VERIFY'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
            final int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_id");
            final int _cursorIndexOfDeveloperPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "developer_payload");
            final int _cursorIndexOfExistOnGoogle = CursorUtil.getColumnIndexOrThrow(_cursor, "exist_on_google");
            final int _cursorIndexOfSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_version");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "validation_status");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            final int _cursorIndexOfBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_type");
            final int _cursorIndexOfSubscriptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_id");
            // The list is sized to the row count up front; an empty result gives an empty list,
            // never null.
            final List<PurchaseData> _result = new ArrayList<PurchaseData>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once, in query
            // order.
            while (_cursor.moveToNext()) {
                final PurchaseData _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpProductId;
                _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                final PurchaseType _tmpType;
                final String _tmpText_type;
                _tmpText_type = _cursor.getString(_cursorIndexOfType);
                _tmpType = purchaseTypeConverter.toPurchaseType(_tmpText_type);
                final String _tmpPurchaseToken;
                _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                final String _tmpOrderId;
                _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                final String _tmpBundleId;
                _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
                final String _tmpDeveloperPayload;
                _tmpDeveloperPayload = _cursor.getString(_cursorIndexOfDeveloperPayload);
                final boolean _tmpExistOnGoogle;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfExistOnGoogle);
                _tmpExistOnGoogle = _tmp != 0;
                final String _tmpSdkVersion;
                _tmpSdkVersion = _cursor.getString(_cursorIndexOfSdkVersion);
                final Status _tmpStatus;
                final String _tmpText_status;
                _tmpText_status = _cursor.getString(_cursorIndexOfStatus);
                _tmpStatus = statusConverter.toStatus(_tmpText_status);
                final boolean _tmpIsActive;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                _tmpIsActive = _tmp_1 != 0;
                final BillingType _tmpBillingType;
                final String _tmpText_billing;
                _tmpText_billing = _cursor.getString(_cursorIndexOfBillingType);
                _tmpBillingType = extrasConverter.toBillingType(_tmpText_billing);
                final String _tmpSubscriptionId;
                _tmpSubscriptionId = _cursor.getString(_cursorIndexOfSubscriptionId);
                _item = new PurchaseData(_tmpId, _tmpProductId, _tmpType, _tmpPurchaseToken, _tmpOrderId, _tmpBundleId, _tmpDeveloperPayload, _tmpExistOnGoogle, _tmpSdkVersion, _tmpStatus, _tmpIsActive, _tmpBillingType, _tmpSubscriptionId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts the given purchases in one transaction.
     */
    @Override
    public void insertPurchases(List<PurchaseData> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // One INSERT runs per element, in list order. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
            // inserted; an empty list commits nothing.
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns every stored purchase; the shared query helper maps the rows and releases the pooled
     * statement.
     */
    @Override
    public List<PurchaseData> getPurchases() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM purchase_data", 0));
    }

    @Override
    public List<PurchaseData> getPurchases(BillingType billingType) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM purchase_data WHERE billing_type = ?", 1);
        // The filter value goes through the same converter used when binding billing_type, so the
        // equality compares text written the same way.
        _statement.bindString(1, extrasConverter.fromBillingType(billingType));
        return query(_statement);
    }

    @Override
    public void updatePurchases(List<PurchaseData> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each element is updated by its id inside one transaction. Elements with no matching
            // row are skipped, and a throw from any update rolls back the whole batch.
            this.updateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deletePurchases(PurchaseData purchase) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Removes the single row whose id equals purchase.id, committed in its own
            // transaction.
            this.deleteAdapter.handle(purchase);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Takes ownership of the statement: it is released in finally, so a caller must not use it
     * after this returns. Unlike the other readers, this helper looks up the column indexes again
     * for every row, which gives the same values at more cost.
     */
    private List<PurchaseData> query(RoomSQLiteQuery _statement) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final List<PurchaseData> _result = new ArrayList<PurchaseData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Arguments are in PurchaseData's constructor order, and booleans decode as
                // non-zero equals true, as in the other readers.
                _result.add(new PurchaseData(
                        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "product_id")),
                        purchaseTypeConverter.toPurchaseType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type"))),
                        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token")),
                        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "order_id")),
                        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_id")),
                        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "developer_payload")),
                        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "exist_on_google")) != 0,
                        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_version")),
                        statusConverter.toStatus(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "validation_status"))),
                        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_active")) != 0,
                        extrasConverter.toBillingType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "billing_type"))),
                        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "subscription_id"))));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
