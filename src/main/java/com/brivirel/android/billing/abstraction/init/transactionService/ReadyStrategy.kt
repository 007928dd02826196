package com.brivirel.android.billing.abstraction.init.transactionService

/**
 * What the transactions service does when the billing client is, or is not yet, connected.
 */
interface ReadyStrategy {
    fun onReady()

    fun onNotReady(attemptCount: Int)
}
