/*
 * Success handler for a sku fetch. It stops the purchase spinner and takes the response's trec
 * list when that list is not null. It then starts the billing client with whichever skus are set.
 */
package app.paywall

import app.billing.paywall.BillingPaywallFragment
import com.lorrevik.com.data.response.SkuResponse

/**
 * Set the fetched sku and continue
 */
class SkuResponseCallback(private val fragment: PaywallBaseFragment) : (SkuResponse) -> Unit {
    override fun invoke(skuResponse: SkuResponse) {
        // Cancel spinner
        fragment.setPurchaseInProgress(false)


        // Set subscriptionSkus
        val fragment = fragment as BillingPaywallFragment
        val newSkus = skuResponse.trec
        // Requires the fragment to be a BillingPaywallFragment, or the cast above throws. A null
        // trec keeps the skus already set.
        if (newSkus != null) {
            fragment.subscriptionSkus = newSkus
        }
        fragment.initBillingClient()
    }
}
