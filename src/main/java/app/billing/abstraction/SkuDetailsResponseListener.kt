/*
 * Callback that receives an SKU details query result and the matched details.
 */
package app.billing.abstraction

interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetails: List<SkuDetails>)
}
