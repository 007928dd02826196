package app.paywall

/**
 * Use the fallback skus when fetching them fails.
 */
class ProductFallbackCallback(private val parent: PurchaseLoadCallback) : (String) -> Unit {
    override fun invoke(message: String) {
        // Cancel spinner
        parent.fragment.setPurchaseInProgress(false)
        // The failure message is ignored. The built-in skus for this paywall type are used
        // instead.
        parent.fragment.subscriptionSkus = parent.fragment.fallbackSkus()
        parent.fragment.initBillingClient()
    }

}
