/*
 * Gson body that sends a push token under the key push_token.
 */
package com.lorrevik.com.data.request

import com.google.gson.annotations.SerializedName

data class FirebaseTokenRequest(
    @SerializedName("push_token")
    val pushToken: String
)
