/*
 * Fixed set of billing periods that ProductDetails may carry.
 */
package com.brivirel.android.verification.data

import androidx.annotation.Keep

@Keep
enum class Period {
    Week, Month, MonthX3, MonthX6, Year;
}
