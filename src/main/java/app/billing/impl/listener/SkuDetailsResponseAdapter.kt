/*
 * Converts the library's SKU details callback into the app's SkuDetails model and forwards it
 * together with the converted billing result.
 */
package app.billing.impl.listener

import app.billing.abstraction.SkuDetails
import app.billing.abstraction.SkuDetailsResponseListener
import app.extensions.toAbstractResult
import com.android.billingclient.api.BillingResult

internal class SkuDetailsResponseAdapter(private val skuDetailsResponseListener: SkuDetailsResponseListener) :
    com.android.billingclient.api.SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: MutableList<com.android.billingclient.api.SkuDetails>?
    ) {
        skuDetailsResponseListener.onSkuDetailsResponse(
            billingResult.toAbstractResult(),
            skuDetailsList?.map { details ->
                SkuDetails(
                    details.originalJson,
                    details.sku,
                    details.subscriptionPeriod,
                    details.priceAmountMicros,
                    details.priceCurrencyCode,
                    details.price,
                    details.originalPriceAmountMicros,
                    details.freeTrialPeriod
                )
            } ?: emptyList()
        )
    }
}
