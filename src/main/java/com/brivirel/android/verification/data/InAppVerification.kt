/*
 * Verification of a one-time in-app product, implementing Verification with its own buy-time data;
 * data and product details default to null.
 */
package com.brivirel.android.verification.data

import androidx.annotation.Keep
import app.verification.store.PlatformType

@Keep
data class InAppVerification(
    override val productId: String,
    override val validationStatus: Status,
    override val isActive: Boolean,
    override val billingType: PlatformType,
    override val data: InAppVerificationData? = null,
    override val product: ProductDetails? = null
) : Verification
