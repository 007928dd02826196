/*
 * Success handler for the 2 sku paywall's retry fetch. It stops the spinner, keeps the existing
 * skus when trec is null and starts billing. It reaches the fragment through its
 * PurchaseLoadCallback parent.
 */
package app.paywall

import app.billing.paywall.BillingPaywallFragment
import com.lorrevik.com.data.response.SkuResponse

/**
 * Set fetched sku and continue
 */
class SkuRetryCallback(private val parent: PurchaseLoadCallback) : (SkuResponse) -> Unit {
    override fun invoke(skuResponse: SkuResponse) {
        // Cancel spinner
        parent.fragment.setPurchaseInProgress(false)

        // Set subscriptionSkus
        val fragment = parent.fragment as BillingPaywallFragment
        // The cast above requires a BillingPaywallFragment.
        skuResponse.trec?.let {
            fragment.subscriptionSkus = it
        }
        parent.fragment.initBillingClient()
    }
}
