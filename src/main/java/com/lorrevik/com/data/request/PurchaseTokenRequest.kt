/*
 * Gson body that pairs a subscription id with its purchase token, sent as subscription_id and
 * purchase_token.
 */
package com.lorrevik.com.data.request

import com.google.gson.annotations.SerializedName

data class PurchaseTokenRequest(
    @SerializedName("subscription_id")
    val subscriptionId: String,
    @SerializedName("purchase_token")
    val purchaseToken: String
)
