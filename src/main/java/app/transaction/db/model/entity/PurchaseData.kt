package app.transaction.db.model.entity

import app.billing.abstraction.type.BillingType
import app.transaction.model.data.PurchaseType
import com.brivirel.android.verification.data.Status

/**
 * A row of purchase_data.
 */
data class PurchaseData(
    @JvmField val id: Long = 0,
    @JvmField val productId: String,
    @JvmField val type: PurchaseType,
    @JvmField val purchaseToken: String?,
    @JvmField val orderId: String?,
    @JvmField val bundleId: String?,
    @JvmField val developerPayload: String?,
    @JvmField val existOnGoogle: Boolean,
    @JvmField val sdkVersion: String?,
    @JvmField val validationStatus: Status = Status.CANNOT_VERIFY,
    @JvmField val isActive: Boolean = true,
    @JvmField val billingType: BillingType,
    @JvmField val subscriptionId: String?
)
