/*
 * Contract for building a BillingClient bound to a Context that reports purchase updates to the
 * given listener.
 */
package com.brivirel.android.billing.abstraction.init.client

import android.content.Context
import app.billing.abstraction.BillingClient
import app.billing.abstraction.PurchasesResponseListener

interface BillingClientFactory {

    fun create(context: Context, purchasesUpdatedListener: PurchasesResponseListener): BillingClient
}
