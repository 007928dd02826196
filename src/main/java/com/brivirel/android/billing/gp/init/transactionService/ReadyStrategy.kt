/*
 * Drives the billing client's connection to its service. When the environment is not ready, it
 * records the attempt count and starts one connection, guarded by a flag. When it is ready, it
 * turns on repeating, resets the count to zero and cancels any scheduled attempt. The inner
 * listener clears the flag and checks purchases once setup finishes, and stops the purchase-check
 * job on disconnect. All side effects go through the constructor's callbacks.
 */
package com.brivirel.android.billing.gp.init.transactionService

import timber.log.Timber
import app.billing.abstraction.BillingClient
import app.billing.abstraction.BillingClientStateListener
import app.billing.abstraction.BillingResult

class ReadyStrategy(
    val billingClient: BillingClient,
    val setRepeating: () -> Unit,
    val cancelScheduledAttempt: () -> Unit,
    val checkPurchases: () -> Unit,
    val rewriteAttemptCount: (Int) -> Unit,
    val stopCheckPurchasesJob: () -> Unit,
    val logTag: String
) : com.brivirel.android.billing.abstraction.init.transactionService.ReadyStrategy {

    /**
     * Set by onNotReady when it starts a connection and cleared in onBillingSetupFinished.
     */
    var isConnecting = false
    val connectionListener = BillingConnectionListener()

    /**
     * While a connection is in flight, repeated calls only log, so the attempt count is not
     * rewritten and startConnection is not called twice.
     */
    override fun onNotReady(attemptCount: Int) {
        Timber.tag(logTag).d("Environment Not Ready attemptCount $attemptCount")

        if (isConnecting) {
            Timber.tag(logTag).d("TransactionsService is already connecting to IAB")
        } else {
            rewriteAttemptCount(attemptCount)
            billingClient.startConnection(connectionListener)
            isConnecting = true
        }
    }

    override fun onReady() {
        Timber.tag(logTag).d("Environment Ready")

        setRepeating()
        rewriteAttemptCount(0)
        cancelScheduledAttempt()
        Timber.tag(logTag).d("TransactionsService is already connected. Repeat is scheduled.")
    }

    /**
     * Inner class, so it writes the outer isConnecting flag and calls the outer callbacks
     * directly.
     */
    inner class BillingConnectionListener : BillingClientStateListener {

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            Timber.tag(logTag).d("TransactionsService: filling setup finished, code: ${billingResult.responseCode}")

            // Runs for any response code, success or failure. It is cleared before checkPurchases
            // so that a later onNotReady can start a new connection.
            isConnecting = false
            checkPurchases()
        }

        override fun onBillingServiceDisconnected() {
            Timber.tag(logTag).d("TransactionsService: billing disconnected")

            stopCheckPurchasesJob()
        }
    }
}
