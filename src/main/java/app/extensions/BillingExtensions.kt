/*
 * Converts Google Play billing library results, purchases and SKU types into and out of the app's
 * own billing abstraction. Each function is a stateless field-by-field mapping.
 */
package app.extensions

import app.billing.abstraction.BillingClient
import app.billing.abstraction.BillingResult
import app.billing.abstraction.Purchase
import com.android.billingclient.api.BillingClient.SkuType

fun com.android.billingclient.api.BillingResult.toAbstractResult() = BillingResult(responseCode, debugMessage)

/**
 * Purchase states other than PURCHASED and PENDING become UNSPECIFIED_STATE. Only the purchase's
 * first SKU is kept, and first() throws on an empty SKU list.
 */
fun com.android.billingclient.api.Purchase.toAbstractPurchase() = Purchase(
    when (purchaseState) {
        com.android.billingclient.api.Purchase.PurchaseState.PURCHASED -> Purchase.PurchaseState.PURCHASED
        com.android.billingclient.api.Purchase.PurchaseState.PENDING -> Purchase.PurchaseState.PENDING
        else -> Purchase.PurchaseState.UNSPECIFIED_STATE
    },
    skus.first(),
    purchaseToken,
    isAcknowledged,
    packageName,
    developerPayload,
    orderId,
    purchaseTime,
    isAutoRenewing
)

/**
 * The when has no else branch, so adding a SKU type to the abstraction stops compilation until it
 * is mapped here.
 */
fun BillingClient.SkuType.toGPString() = when (this) {
    BillingClient.SkuType.INAPP -> SkuType.INAPP
    BillingClient.SkuType.SUBS -> SkuType.SUBS
}
