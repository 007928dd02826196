/*
 * Bundles a purchases query's response code, full result and purchase list.
 */
package app.billing.abstraction

data class PurchasesResult(
        val responseCode: Int,
        val billingResult: BillingResult,
        val purchasesList: List<Purchase>
)
