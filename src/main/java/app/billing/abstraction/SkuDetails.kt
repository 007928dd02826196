/*
 * Product details: the price as display text and as micro-unit Long amounts, with the currency
 * code and periods.
 */
package app.billing.abstraction

data class SkuDetails(
        val originalJson: String?,
        val sku: String,
        val subscriptionPeriod: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val price: String,
        val originalPriceAmountMicros: Long,
        val freeTrialPeriod: String,
)
