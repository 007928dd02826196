/*
 * Implements the provider factory with an IntResponseCodeDefiner.
 */
package com.brivirel.android.billing.gp.init.codes.purchase

import app.billing.init.codes.spi.ResponseCodeDefiner
import app.billing.impl.codes.IntResponseCodeDefiner

class PurchaseErrorMessageProviderFactory :
    com.brivirel.android.billing.abstraction.init.codes.purchase.PurchaseErrorMessageProviderFactory {

    /**
     * The definer is built from the billing response code alone, so the other two codes do not
     * affect the result.
     */
    override fun create(
        billingResponseCode: Int,
        availabilityErrorCode: Int,
        purchaseStateCode: Int
    ): ResponseCodeDefiner =
        IntResponseCodeDefiner(billingResponseCode)
}
