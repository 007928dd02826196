/*
 * Failure handler for a paywall subscription check. It clears both busy flags and, if the fragment
 * still has a context, shows the generic error snackbar.
 */
package app.paywall

import com.lorrevik.com.R

class SubscriptionErrorCallback(private val fragment: PaywallBaseFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        fragment.setPurchaseInProgress(false)
        fragment.isProcessing = false

        fragment.context?.let {
            fragment.showSnackbar(it.getString(R.string.error_generic))
        }
    }

}
