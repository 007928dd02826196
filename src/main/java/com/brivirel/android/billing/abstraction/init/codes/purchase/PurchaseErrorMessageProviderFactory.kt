/*
 * Contract that turns billing, availability and purchase-state codes into a ResponseCodeDefiner.
 */
package com.brivirel.android.billing.abstraction.init.codes.purchase

import app.billing.init.codes.spi.ResponseCodeDefiner

interface PurchaseErrorMessageProviderFactory {

    fun create(
        billingResponseCode: Int,
        availabilityErrorCode: Int,
        purchaseStateCode: Int
    ): ResponseCodeDefiner
}
