/*
 * Groups the subscription and in-app verifications carried by one VerificationResult.
 */
package com.brivirel.android.verification.data

import androidx.annotation.Keep

@Keep
data class PurchasesVerification(
    val subscriptions: List<SubscriptionVerification>,
    val inapps: List<InAppVerification>
)
