/*
 * Immutable record of one purchase, as carried by purchase query results. subscriptionId defaults
 * to null, so callers may leave it out.
 */
package app.billing.abstraction

data class Purchase(
        val purchaseState: PurchaseState,
        val sku: String,
        val purchaseToken: String,
        val isAcknowledged: Boolean,
        val packageName: String,
        val developerPayload: String?,
        val orderId: String,
        val purchaseTime: Long,
        val isAutoRenewing: Boolean,
        val subscriptionId: String? = null,
) {

    enum class PurchaseState {
        UNSPECIFIED_STATE, PURCHASED, PENDING
    }

}
