/*
 * Callbacks for connection setup completing with a result, and for disconnection.
 */
package app.billing.abstraction

interface BillingClientStateListener {
    fun onBillingServiceDisconnected()

    fun onBillingSetupFinished(billingResult: BillingResult)
}
