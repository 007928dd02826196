/*
 * Adapts the abstract ReadyStrategyFactory contract to the Play ReadyStrategy, returning it typed
 * as the abstract strategy.
 */
package com.brivirel.android.billing.gp.init.transactionService

import app.billing.abstraction.BillingClient

class ReadyStrategyFactory : com.brivirel.android.billing.abstraction.init.transactionService.ReadyStrategyFactory {

    /**
     * Arguments pass through in the same order. scheduleNextAttempt is accepted for the contract
     * but not forwarded, since the constructor has no slot for it.
     */
    override fun create(
        billingClient: BillingClient,
        setRepeating: () -> Unit,
        cancelScheduledAttempt: () -> Unit,
        checkPurchases: () -> Unit,
        rewriteAttemptCount: (Int) -> Unit,
        scheduleNextAttempt: () -> Unit,
        stopCheckPurchasesJob: () -> Unit,
        logTag: String
    ): com.brivirel.android.billing.abstraction.init.transactionService.ReadyStrategy =
        ReadyStrategy(
            billingClient,
            setRepeating,
            cancelScheduledAttempt,
            checkPurchases,
            rewriteAttemptCount,
            stopCheckPurchasesJob,
            logTag
        )
}
