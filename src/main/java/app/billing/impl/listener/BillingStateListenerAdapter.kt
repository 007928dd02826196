/*
 * Forwards Google Play billing connection callbacks to the app's BillingClientStateListener. The
 * setup BillingResult is converted to the abstract result type, and disconnection passes through
 * with no arguments.
 */
package app.billing.impl.listener

import app.billing.abstraction.BillingClientStateListener
import app.extensions.toAbstractResult
import com.android.billingclient.api.BillingResult

internal class BillingStateListenerAdapter(private val billingClientStateListener: BillingClientStateListener) :
    com.android.billingclient.api.BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
        billingClientStateListener.onBillingServiceDisconnected()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        billingClientStateListener.onBillingSetupFinished(billingResult.toAbstractResult())
    }
}
