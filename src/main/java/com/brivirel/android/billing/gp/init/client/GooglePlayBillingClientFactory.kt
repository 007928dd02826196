/*
 * Implements the client factory by wrapping the context and listener in a BillingClientWrapper,
 * returning a new wrapper on each create call.
 */
package com.brivirel.android.billing.gp.init.client

import android.content.Context
import app.billing.abstraction.BillingClient
import app.billing.abstraction.PurchasesResponseListener
import app.billing.impl.BillingClientWrapper
import com.brivirel.android.billing.abstraction.init.client.BillingClientFactory

class GooglePlayBillingClientFactory : BillingClientFactory {

    override fun create(
        context: Context,
        purchasesUpdatedListener: PurchasesResponseListener
    ): BillingClient = BillingClientWrapper(context, purchasesUpdatedListener)
}
