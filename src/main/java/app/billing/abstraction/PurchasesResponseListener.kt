/*
 * Callback that delivers a purchases query outcome together with the purchases found.
 */
package app.billing.abstraction

interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}
