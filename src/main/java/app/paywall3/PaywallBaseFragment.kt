/*
 * Adds Leanplum analytics to the billing paywall. Both launching the purchase flow and starting
 * the fragment record an event or screen chosen by paywallType. restorePurchases queries the
 * subscription purchase history only when the billing client exists and is ready, and it tracks
 * the restore tap either way.
 */
package app.paywall3

import app.billing.model.PaywallType
import app.billing.paywall.BillingPaywallFragment
import com.android.billingclient.api.BillingClient
import com.leanplum.Leanplum

abstract class PaywallBaseFragment : BillingPaywallFragment() {

    override fun launchPurchaseFlow() {
        super.launchPurchaseFlow()
        when (paywallType) {
            PaywallType.PAYWALL_LTO -> Leanplum.track("limited_time_offer_cta")
            PaywallType.PAYWALL_2_SKU,
            PaywallType.PAYWALL_4_SKU -> Leanplum.track("choose_membership_cta")
        }
    }

    open fun restorePurchases() {

        // The client is a lateinit property that may not be set up yet
        val client = try {
            playStoreBillingClient
        } catch (e: UninitializedPropertyAccessException) {
            null
        }

        client?.let {
            if (it.isReady) {
                // This fragment is passed as the listener, so the history arrives asynchronously
                // through its own callback.
                it.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, this)
            }
        }

        // Tracked even when the client is missing or not ready, so the event counts restore taps
        // rather than queries made.
        Leanplum.track("choose_membership_restore")
    }

    override fun onStart() {
        super.onStart()

        // Runs after super.onStart, using the paywallType that subclasses must set before calling
        // it.
        when (paywallType) {
            PaywallType.PAYWALL_LTO -> Leanplum.advanceTo("screen_limited_time_offer_paywall")
            PaywallType.PAYWALL_2_SKU,
            PaywallType.PAYWALL_4_SKU -> Leanplum.advanceTo("screen_choose_membership")
        }
    }

}
