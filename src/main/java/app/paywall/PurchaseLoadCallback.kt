/*
 * Failure handler for the first sku load. For the 2 sku paywall, it retries by requesting skus for
 * an empty bucket, with SkuRetryCallback on success and ProductFallbackCallback on failure. For
 * the LTO and 4 sku paywalls, it goes straight to the built-in skus and starts billing.
 */
package app.paywall

import app.api.callback.SkuActiveCallback
import app.billing.model.PaywallType
import app.network.interceptor.ApiService

/**
 * fragment is public so SkuRetryCallback and ProductFallbackCallback can reach it through this
 * parent.
 */
class PurchaseLoadCallback(val fragment: PaywallBaseFragment) : (String) -> Unit {

    override fun invoke(message: String) {
        when (fragment.paywallType) {
            PaywallType.PAYWALL_2_SKU -> {
                // Fetch the skus of the empty product bucket
                val retryPurchase = SkuRetryCallback(this)
                val fallbackPurchase = ProductFallbackCallback(this)
                ApiService.create(false).getSku("").enqueue(SkuActiveCallback(fallbackPurchase, retryPurchase))
            }
            PaywallType.PAYWALL_LTO, PaywallType.PAYWALL_4_SKU -> {
                fragment.setPurchaseInProgress(false)
                fragment.subscriptionSkus = fragment.fallbackSkus()
                fragment.initBillingClient()
            }
            else -> {
            }
        }
    }

}
