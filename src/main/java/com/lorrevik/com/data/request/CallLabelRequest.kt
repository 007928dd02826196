/*
 * Gson body that sends a single call label under the key label.
 */
package com.lorrevik.com.data.request

import com.google.gson.annotations.SerializedName

data class CallLabelRequest(
    @SerializedName("label")
    val label: String
)
