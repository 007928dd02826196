/*
 * Contract for building a ReadyStrategy from a billing client, a log tag and the callbacks the
 * strategy uses to schedule, cancel, count attempts and check purchases.
 */
package com.brivirel.android.billing.abstraction.init.transactionService

import app.billing.abstraction.BillingClient

interface ReadyStrategyFactory {

    fun create(
        billingClient: BillingClient,
        setRepeating: () -> Unit,
        cancelScheduledAttempt: () -> Unit,
        checkPurchases: () -> Unit,
        rewriteAttemptCount: (Int) -> Unit,
        scheduleNextAttempt: () -> Unit,
        stopCheckPurchasesJob: () -> Unit,
        logTag: String,
    ): ReadyStrategy
}
