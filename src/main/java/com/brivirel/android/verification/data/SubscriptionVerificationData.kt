/*
 * Subscription purchase data: buy time plus trial flag, expiration time and SubscriptionStatus.
 */
package com.brivirel.android.verification.data

import androidx.annotation.Keep

@Keep
data class SubscriptionVerificationData(
    override val buyTime: Long,
    val isTrial: Boolean,
    val expirationTime: Long,
    val status: SubscriptionStatus
) : VerificationData
