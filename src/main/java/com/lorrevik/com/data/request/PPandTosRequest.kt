/*
 * Gson body that carries two hashes, sent as pp_hash and tos_hash.
 */
package com.lorrevik.com.data.request

import com.google.gson.annotations.SerializedName

data class PPandTosRequest(
    @SerializedName("pp_hash")
    val ppHash: String,
    @SerializedName("tos_hash")
    val tosHash: String
)
