/*
 * Bridges the library's purchase-update callback to the app's PurchasesResponseListener,
 * converting the billing result and each purchase to app types.
 */
package app.billing.impl.listener

import app.billing.abstraction.PurchasesResponseListener
import app.extensions.toAbstractPurchase
import app.extensions.toAbstractResult
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

internal class PurchasesUpdatedAdapter(private val purchasesUpdatedListener: PurchasesResponseListener) :
    PurchasesUpdatedListener {
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // A null purchase list becomes an empty list, so the listener always receives a non-null
        // list.
        purchasesUpdatedListener.onQueryPurchasesResponse(
            billingResult.toAbstractResult(),
            purchases?.map { it.toAbstractPurchase() } ?: emptyList()
        )
    }
}
