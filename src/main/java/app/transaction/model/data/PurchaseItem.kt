package app.transaction.model.data

import app.billing.abstraction.type.BillingType

/**
 * A purchase as the store reports it, ready to be stored or sent to the verification server.
 */
data class PurchaseItem(
    val type: PurchaseType,
    val productId: String,
    val purchaseToken: String?,
    val orderId: String?,
    val packageName: String?,
    val developerPayload: String?,
    val sdkVersion: String?,
    val existOnGoogle: Boolean,
    val billingType: BillingType,
    val subscriptionId: String?,
    val purchaseData: String? = null,
    val signature: String? = null,
    val isAutoRenewing: Boolean? = null,
    val extraData: String? = null
)
