/*
 * Price, currency and billing period of a product; the period may be null.
 */
package com.brivirel.android.verification.data

import androidx.annotation.Keep

@Keep
data class ProductDetails(
    val period: Period?,
    val price: Double,
    val currency: String
)
