/*
 * Holds a billing system name, an API key and a list of subscription ids that may be null, read
 * from snake_case JSON keys.
 */
package com.brivirel.android.transaction.manager.util

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PaymentInfo(
    val system: String,
    @SerializedName("api_key")
    val apiKey: String,
    @SerializedName("subscription_ids")
    val subscriptionId: List<String>?
)
