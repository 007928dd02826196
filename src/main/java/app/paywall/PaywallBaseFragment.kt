/*
 * Shared base for paywall screens on top of TimedPaywallFragment. It defines what happens on
 * dismissal, on choosing freemium and on a completed purchase. It also supplies built-in sku lists
 * for when fetching them fails. Both exits, freemium and paid, end the billing connection, write
 * subscription_type and go to the local access number screen; only freemium also sets
 * user_bypass_paywall. The paywall callbacks read and clear isProcessing.
 */
package app.paywall

import app.billing.model.PaywallType
import app.paywall2.HoustonPaywall
import app.paywall3.TimedPaywallFragment
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.enums.SubscriptionType
import com.lorrevik.com.utilities.SharePrefUtil

abstract class PaywallBaseFragment : TimedPaywallFragment() {

    /**
     * Whether this fragment is currently loading for network calls
     */
    var isProcessing: Boolean = false

    /**
     * Tracks the dismissal and, for some paywall types, moves on to the lto paywall or the paywall info screen
     */
    open fun onMembershipDismissed() {
        Leanplum.track("choose_membership_dismiss")
        // Only the 2 and 4 sku paywalls move on. Every other type just records the event and
        // stays.
        when(paywallType) {
            PaywallType.PAYWALL_2_SKU, PaywallType.PAYWALL_4_SKU -> {
                // A new HoustonPaywall is created for each call. While its countdown runs the user
                // goes to the lto paywall; otherwise to the paywall info screen.
                when (HoustonPaywall().isCountdownActive()) {
                    true -> navigateTo(HoustonPaywall().getLtoPaywallFragmentId())
                    false -> navigateTo(R.id.action_global_paywallInfoFragment)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Selecting freemium allows user to bypass paywall
     */
    fun selectFreemium() {
        // Both exit paths end billing before writing preferences and navigating.
        endBillingConnection()
        SharePrefUtil.setString("subscription_type", SubscriptionType.FREEMIUM.value)
        SharePrefUtil.setBoolean("user_bypass_paywall", true)
        navigateTo(R.id.action_global_localAccessNumberFragment)
    }

    /**
     * SubscriptionStatusCallback calls this once recordings.is_active is true, so the paid type is
     * written only after the server reports an active subscription.
     */
    override fun disconnectBilling() {
        endBillingConnection()
        SharePrefUtil.setString("subscription_type", SubscriptionType.PAID_USER.value)
        navigateTo(R.id.action_global_localAccessNumberFragment)
    }

    /**
     * PurchaseLoadCallback and ProductFallbackCallback use this when skus cannot be loaded. It
     * returns 4 ids for the 4 sku paywall, 2 for the 2 sku paywall, 1 for LTO and an empty list
     * for any other type.
     */
    override fun fallbackSkus(): List<String> {
        return when (paywallType) {
            PaywallType.PAYWALL_4_SKU -> {
                arrayListOf(
                        "andy.trec.grpf.notrial.monthly.5_99",
                        "andy.trec.grpf.7day.trial.monthly.5_99",
                        "andy.trec.grpf.notrial.yearly.39_99",
                        "andy.trec.grpf.7day.trial.yearly.39_99"
                )
            }
            PaywallType.PAYWALL_2_SKU  -> {
                arrayListOf(
                        "android.rec.grpa.7day.trial.monthly.2_99",
                        "android.rec.grpa.7day.trial.yearly.19_99"
                )
            }
            PaywallType.PAYWALL_LTO -> {
                arrayListOf(
                        "andy.rec.grplto1.1year.intro.9_99.yearly.19_99"
                )
            }
            else -> {
                arrayListOf()
            }
        }
    }




}
