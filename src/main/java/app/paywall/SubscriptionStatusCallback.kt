/*
 * Success handler for the subscription check that follows a paywall purchase or restore. It clears
 * both busy flags, then takes recordings.is_active as the outcome. True leaves the paywall through
 * disconnectBilling; false shows the restore failure snackbar. restored decides whether the
 * startTrial events and the service start are sent.
 */
package app.paywall

import app.billing.BillingManager
import app.billing.StartServiceAction
import com.google.firebase.analytics.FirebaseAnalytics
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.response.SubscriptionResponse

class SubscriptionStatusCallback(private val fragment: PaywallBaseFragment, private val restored: Boolean) : (SubscriptionResponse) -> Unit {

    override fun invoke(subscriptionResponse: SubscriptionResponse) {
        fragment.setPurchaseInProgress(false)
        fragment.isProcessing = false

        val hasActiveDid = subscriptionResponse.recordings.is_active
        // An active recording subscription completes the purchase, otherwise restoring it failed
        if (hasActiveDid) {
            // Tracking and the service start run only for a new purchase, not for a restore.
            if(!restored) {
                // Firebase logs startTrial only when a current sku is set and a context exists,
                // while Leanplum below tracks it in every non-restore case.
                fragment.currentSku?.let {
                    fragment.context?.let { context ->
                        FirebaseAnalytics.getInstance(context).logEvent("startTrial", null)
                    }

                }
                Leanplum.track("startTrial")
                val config = BillingManager.config
                // Without a BillingManager config, no StartServiceAction is dispatched.
                if (config != null) {
                    BillingManager.eventTracker.dispatch(StartServiceAction(config))
                }
            }

            // Runs for both purchase and restore. It writes the paid type and navigates to the
            // local access number screen.
            fragment.disconnectBilling()
        } else {
            fragment.context?.let {
                fragment.showSnackbar(it.getString(R.string.restore_purchase_failure))
            }
        }
    }

}
