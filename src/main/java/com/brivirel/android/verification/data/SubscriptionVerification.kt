/*
 * Verification of a subscription, shaped like InAppVerification but carrying
 * SubscriptionVerificationData with trial, expiry and status fields; data and product default to
 * null.
 */
package com.brivirel.android.verification.data

import androidx.annotation.Keep
import app.verification.store.PlatformType

@Keep
data class SubscriptionVerification(
    override val productId: String,
    override val validationStatus: Status,
    override val isActive: Boolean,
    override val billingType: PlatformType,
    override val data: SubscriptionVerificationData? = null,
    override val product: ProductDetails? = null
) : Verification
