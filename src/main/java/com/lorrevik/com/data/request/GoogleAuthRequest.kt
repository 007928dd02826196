/*
 * Gson body that pairs a service name with an auth code, sent as service and auth_code.
 */
package com.lorrevik.com.data.request

import com.google.gson.annotations.SerializedName

data class GoogleAuthRequest(
    @SerializedName("service")
    val service: String,
    @SerializedName("auth_code")
    val authCode: String
)
