/*
 * Interface with one Long property, buyTime; @Keep keeps it through code shrinking.
 */
package com.brivirel.android.verification.data

import androidx.annotation.Keep

@Keep
interface VerificationData {
    val buyTime: Long
}
