/*
 * States that a subscription's verification data can report.
 */
package com.brivirel.android.verification.data

import androidx.annotation.Keep

@Keep
enum class SubscriptionStatus {
    ACTIVE, ON_HOLD, ON_GRACE, CANCELLED;
}
