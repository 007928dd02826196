/*
 * Request for SKU details: one SKU type and the SKU ids.
 */
package app.billing.abstraction

data class SkuDetailsParams(
        val skuType: BillingClient.SkuType,
        val skusList: List<String>
)
