/*
 * Purchase data for an in-app product, holding only the buy time.
 */
package com.brivirel.android.verification.data

import androidx.annotation.Keep

@Keep
data class InAppVerificationData(
    override val buyTime: Long
) : VerificationData
