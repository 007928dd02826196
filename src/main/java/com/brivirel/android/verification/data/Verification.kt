/*
 * Shared contract for in-app and subscription verifications, so callers can read the product id,
 * status, activity and billing platform without knowing which kind they hold.
 */
package com.brivirel.android.verification.data

import androidx.annotation.Keep
import app.verification.store.PlatformType

@Keep
interface Verification {
    val productId: String
    val validationStatus: Status
    val isActive: Boolean
    val billingType: PlatformType
    /**
     * Each implementation overrides this with its own VerificationData subtype.
     */
    val data: VerificationData?
    val product: ProductDetails?
}
