/*
 * Gson body for feedback, made of a numeric rating, a title, body text and a source, each sent
 * under its own key.
 */
package com.lorrevik.com.data.request

import com.google.gson.annotations.SerializedName

data class FeedbackRequest(
    @SerializedName("rating") val rating: Int,
    @SerializedName("title") val title: String,
    @SerializedName("body") val body: String,
    @SerializedName("source") val source: String
)
