package app.purchase.store;

import android.database.Cursor;

import app.billing.abstraction.type.BillingType;
import app.sdk.core.purchase.verification.data.db.converter.ExtrasConverter;
import app.sdk.core.purchase.verification.data.db.converter.PurchaseStatusConverter;
import app.sdk.core.purchase.verification.data.db.converter.PurchaseTypeConverter;
import app.sdk.core.purchase.verification.data.db.entity.PurchaseData;
import app.sdk.core.purchase.verification.model.type.PurchaseType;
import com.brivirel.android.verification.data.Status;

import java.util.ArrayList;
import java.util.List;

import q.t.b_2;
import q.t.c;
import q.t.i;
import q.t.k;
import q.t.n;
import q.v.a.f;
import q.v.a.g.e;

/**
 * Stores purchase records. Enums are written by constant name, booleans as 1 or 0, and the billing
 * type through extrasConverter.
 */
public final class PurchaseDao extends PurchaseDaoBase {

    public final PurchaseTypeConverter purchaseTypeConverter = new PurchaseTypeConverter();

    public final PurchaseStatusConverter statusConverter = new PurchaseStatusConverter();

    public final ExtrasConverter extrasConverter = new ExtrasConverter();

    public final i database;

    public final c<PurchaseData> insertionAdapter;

    public final b_2<PurchaseData> deleteAdapter;

    public final b_2<PurchaseData> updateAdapter;

    public final n deleteAllStatement;

    public PurchaseDao(i database) {
        this.database = database;
        this.insertionAdapter = new c<PurchaseData>(database) {

            @Override
            public String createQuery() {
                // The thirteen placeholders map one-to-one to bind indices 1 to 13 below. An id of
                // 0 becomes NULL through nullif. OR ABORT fails the insert on a constraint
                // conflict.
                return "INSERT OR ABORT INTO `purchase_data` (`id`,`product_id`,`type`,`purchase_token`,`order_id`,`bundle_id`,`developer_payload`,`exist_on_google`,`sdk_version`,`validation_status`,`is_active`,`billing_type`,`subscription_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(f statement, PurchaseData entity) {
                ((e) statement).e.bindLong(1, entity.id);
                if (entity.productId == null) {
                    ((e) statement).e.bindNull(2);
                } else {
                    ((e) statement).e.bindString(2, entity.productId);
                }
                final String _tmp;
                // The type is stored as its enum constant name, so renaming a constant changes the
                // text written for new rows.
                _tmp = entity.type.name();
                if (_tmp == null) {
                    ((e) statement).e.bindNull(3);
                } else {
                    ((e) statement).e.bindString(3, _tmp);
                }
                if (entity.purchaseToken == null) {
                    ((e) statement).e.bindNull(4);
                } else {
                    ((e) statement).e.bindString(4, entity.purchaseToken);
                }
                if (entity.orderId == null) {
                    ((e) statement).e.bindNull(5);
                } else {
                    ((e) statement).e.bindString(5, entity.orderId);
                }
                if (entity.bundleId == null) {
                    ((e) statement).e.bindNull(6);
                } else {
                    ((e) statement).e.bindString(6, entity.bundleId);
                }
                if (entity.developerPayload == null) {
                    ((e) statement).e.bindNull(7);
                } else {
                    ((e) statement).e.bindString(7, entity.developerPayload);
                }
                final int _tmp_1;
                // A boolean is stored as 1 or 0; reads treat any non-zero value as true.
                _tmp_1 = entity.existOnGoogle ? 1 : 0;
                ((e) statement).e.bindLong(8, _tmp_1);
                if (entity.sdkVersion == null) {
                    ((e) statement).e.bindNull(9);
                } else {
                    ((e) statement).e.bindString(9, entity.sdkVersion);
                }
                final String _tmp_2;
                _tmp_2 = entity.status.name();
                if (_tmp_2 == null) {
                    ((e) statement).e.bindNull(10);
                } else {
                    ((e) statement).e.bindString(10, _tmp_2);
                }
                final int _tmp_3;
                _tmp_3 = entity.isActive ? 1 : 0;
                ((e) statement).e.bindLong(11, _tmp_3);
                // The converter decides the stored text; a null result is written as SQL NULL.
                final String _tmp_4 = extrasConverter.fromBillingType(entity.billingType);
                if (_tmp_4 == null) {
                    ((e) statement).e.bindNull(12);
                } else {
                    ((e) statement).e.bindString(12, _tmp_4);
                }
                if (entity.subscriptionId == null) {
                    ((e) statement).e.bindNull(13);
                } else {
                    ((e) statement).e.bindString(13, entity.subscriptionId);
                }

            }
        };
        // Deletes by id only; the other fields of the entity are not compared.
        this.deleteAdapter = new b_2<PurchaseData>(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `purchase_data` WHERE `id` = ?";
            }

            @Override
            public void bind(f statement, PurchaseData entity) {
                ((e) statement).e.bindLong(1, entity.id);
            }
        };
        this.updateAdapter = new b_2<PurchaseData>(database) {

            @Override
            public String createQuery() {
                // The SET list binds the same 13 values as the insert, and placeholder 14 is the
                // WHERE id. Both take entity.id, so the row's id never changes through this
                // update.
                return "UPDATE OR ABORT `purchase_data` SET `id` = ?,`product_id` = ?,`type` = ?,`purchase_token` = ?,`order_id` = ?,`bundle_id` = ?,`developer_payload` = ?,`exist_on_google` = ?,`sdk_version` = ?,`validation_status` = ?,`is_active` = ?,`billing_type` = ?,`subscription_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(f statement, PurchaseData entity) {
                ((e) statement).e.bindLong(1, entity.id);
                if (entity.productId == null) {
                    ((e) statement).e.bindNull(2);
                } else {
                    ((e) statement).e.bindString(2, entity.productId);
                }
                final String _tmp;
                _tmp = entity.type.name();
                if (_tmp == null) {
                    ((e) statement).e.bindNull(3);
                } else {
                    ((e) statement).e.bindString(3, _tmp);
                }
                if (entity.purchaseToken == null) {
                    ((e) statement).e.bindNull(4);
                } else {
                    ((e) statement).e.bindString(4, entity.purchaseToken);
                }
                if (entity.orderId == null) {
                    ((e) statement).e.bindNull(5);
                } else {
                    ((e) statement).e.bindString(5, entity.orderId);
                }
                if (entity.bundleId == null) {
                    ((e) statement).e.bindNull(6);
                } else {
                    ((e) statement).e.bindString(6, entity.bundleId);
                }
                if (entity.developerPayload == null) {
                    ((e) statement).e.bindNull(7);
                } else {
                    ((e) statement).e.bindString(7, entity.developerPayload);
                }
                final int _tmp_1;
                _tmp_1 = entity.existOnGoogle ? 1 : 0;
                ((e) statement).e.bindLong(8, _tmp_1);
                if (entity.sdkVersion == null) {
                    ((e) statement).e.bindNull(9);
                } else {
                    ((e) statement).e.bindString(9, entity.sdkVersion);
                }
                final String _tmp_2;
                // Stored by constant name; getValidPurchases matches these names as literal text.
                _tmp_2 = entity.status.name();
                if (_tmp_2 == null) {
                    ((e) statement).e.bindNull(10);
                } else {
                    ((e) statement).e.bindString(10, _tmp_2);
                }
                final int _tmp_3;
                _tmp_3 = entity.isActive ? 1 : 0;
                ((e) statement).e.bindLong(11, _tmp_3);
                // Must write the same text the insert writes for the same billing type, or rows
                // would differ by how they were saved.
                final String _tmp_4 = extrasConverter.fromBillingType(entity.billingType);
                if (_tmp_4 == null) {
                    ((e) statement).e.bindNull(12);
                } else {
                    ((e) statement).e.bindString(12, _tmp_4);
                }
                if (entity.subscriptionId == null) {
                    ((e) statement).e.bindNull(13);
                } else {
                    ((e) statement).e.bindString(13, entity.subscriptionId);
                }
                // WHERE `id` = ?
                ((e) statement).e.bindLong(14, entity.id);
            }
        };

        // Removes every purchase row, with no condition.
        this.deleteAllStatement = new n(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM purchase_data";
            }
        };
        new n(database) {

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
        // LIMIT 1 without ORDER BY: if several rows share a product_id, which one comes back is
        // not fixed.
        final String _sql = "SELECT * FROM purchase_data WHERE product_id = ? LIMIT 1";
        final k _statement = k.h(_sql, 1);
        // A null productId binds NULL. In SQL, product_id = NULL never matches, so a null argument
        // always yields a null result.
        if (productId == null) {
            _statement.o(1);
        } else {
            _statement.r(1, productId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = q.t.q.b_2.b(this.database, _statement, false, null);
        try {
            // Columns are found by name, so their order in the table does not matter here.
            final int _cursorIndexOfId = p.a.a.a.a.x(_cursor, "id");
            final int _cursorIndexOfProductId = p.a.a.a.a.x(_cursor, "product_id");
            final int _cursorIndexOfType = p.a.a.a.a.x(_cursor, "type");
            final int _cursorIndexOfPurchaseToken = p.a.a.a.a.x(_cursor, "purchase_token");
            final int _cursorIndexOfOrderId = p.a.a.a.a.x(_cursor, "order_id");
            final int _cursorIndexOfBundleId = p.a.a.a.a.x(_cursor, "bundle_id");
            final int _cursorIndexOfDeveloperPayload = p.a.a.a.a.x(_cursor, "developer_payload");
            final int _cursorIndexOfExistOnGoogle = p.a.a.a.a.x(_cursor, "exist_on_google");
            final int _cursorIndexOfSdkVersion = p.a.a.a.a.x(_cursor, "sdk_version");
            final int _cursorIndexOfStatus = p.a.a.a.a.x(_cursor, "validation_status");
            final int _cursorIndexOfIsActive = p.a.a.a.a.x(_cursor, "is_active");
            final int _cursorIndexOfBillingType = p.a.a.a.a.x(_cursor, "billing_type");
            final int _cursorIndexOfSubscriptionId = p.a.a.a.a.x(_cursor, "subscription_id");
            final PurchaseData _result;
            // Only the first row is read; with no matching row the method returns null.
            if (_cursor.moveToFirst()) {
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
                // Any non-zero value reads as true, matching the 1 or 0 written by bind.
                _tmpExistOnGoogle = _tmp != 0;
                final String _tmpSdkVersion;
                _tmpSdkVersion = _cursor.getString(_cursorIndexOfSdkVersion);
                final Status _tmpStatus;
                final String _tmpText_status;
                _tmpText_status = _cursor.getString(_cursorIndexOfStatus);
                // The status text goes back through the converter used for reads. It has to accept
                // every name that bind writes.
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
                _result = new PurchaseData(_tmpId, _tmpProductId, _tmpType, _tmpPurchaseToken, _tmpOrderId, _tmpBundleId, _tmpDeveloperPayload, _tmpExistOnGoogle, _tmpSdkVersion, _tmpStatus, _tmpIsActive, _tmpBillingType, _tmpSubscriptionId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs even if conversion throws, so the cursor is always closed.
            _cursor.close();
            _statement.s();
        }
    }

    /**
     * Retrieves the purchases whose validation status is VALID or CANNOT_VERIFY.
     */
    @Override
    public List<PurchaseData> getValidPurchases() {
        // The literals must equal Status constant names exactly as name() writes them. Rows with a
        // NULL or other status are excluded.
        final String _sql = "SELECT * FROM purchase_data WHERE validation_status == 'VALID' OR validation_status == 'CANNOT_VERIFY'";
        final k _statement = k.h(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = q.t.q.b_2.b(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = p.a.a.a.a.x(_cursor, "id");
            final int _cursorIndexOfProductId = p.a.a.a.a.x(_cursor, "product_id");
            final int _cursorIndexOfType = p.a.a.a.a.x(_cursor, "type");
            final int _cursorIndexOfPurchaseToken = p.a.a.a.a.x(_cursor, "purchase_token");
            final int _cursorIndexOfOrderId = p.a.a.a.a.x(_cursor, "order_id");
            final int _cursorIndexOfBundleId = p.a.a.a.a.x(_cursor, "bundle_id");
            final int _cursorIndexOfDeveloperPayload = p.a.a.a.a.x(_cursor, "developer_payload");
            final int _cursorIndexOfExistOnGoogle = p.a.a.a.a.x(_cursor, "exist_on_google");
            final int _cursorIndexOfSdkVersion = p.a.a.a.a.x(_cursor, "sdk_version");
            final int _cursorIndexOfStatus = p.a.a.a.a.x(_cursor, "validation_status");
            final int _cursorIndexOfIsActive = p.a.a.a.a.x(_cursor, "is_active");
            final int _cursorIndexOfBillingType = p.a.a.a.a.x(_cursor, "billing_type");
            final int _cursorIndexOfSubscriptionId = p.a.a.a.a.x(_cursor, "subscription_id");
            // Sized to the row count; no match gives an empty list, never null.
            final List<PurchaseData> _result = new ArrayList<PurchaseData>(_cursor.getCount());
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
                // The arguments follow the constructor's parameter order, which must line up with
                // the thirteen columns.
                _item = new PurchaseData(_tmpId, _tmpProductId, _tmpType, _tmpPurchaseToken, _tmpOrderId, _tmpBundleId, _tmpDeveloperPayload, _tmpExistOnGoogle, _tmpSdkVersion, _tmpStatus, _tmpIsActive, _tmpBillingType, _tmpSubscriptionId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.s();
        }
    }

    /**
     * Inserts the given purchases in one transaction.
     */
    @Override
    public void insertPurchases(List<PurchaseData> list) {
        // One transaction for the whole list: if any insert throws, the transaction is never
        // marked successful, so none of the rows are committed.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, including when an insert aborted.
            this.database.endTransaction();
        }
    }
}
