/*
 * Declares the queries over purchase rows that the store layer calls. The generated subclass
 * supplies the SQL, so these signatures fix what it must implement.
 */
package app.purchase.store;

import app.billing.abstraction.type.BillingType;
import app.transaction.db.model.entity.PurchaseData;

import java.util.List;

/**
 * The purchase_data queries; PurchaseDao is the generated implementation.
 */
public abstract class PurchaseDaoBase {
    public abstract PurchaseData findByProductId(String productId);

    public abstract List<PurchaseData> getValidPurchases();

    public abstract List<PurchaseData> getPurchases();

    public abstract List<PurchaseData> getPurchases(BillingType billingType);

    public abstract void insertPurchases(List<PurchaseData> list);

    public abstract void updatePurchases(List<PurchaseData> list);

    public abstract void deletePurchases(PurchaseData purchase);
}
