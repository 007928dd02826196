package com.lorrevik.com.data

import com.google.gson.annotations.SerializedName

/**
 * One audio file of a call, as the backend lists it under "recordings" (and as a local voice memo
 * describes its file). duration is in seconds.
 */
data class Recording(
    @SerializedName("id") var id: String?,
    @SerializedName("uri") var uri: String?,
    @SerializedName("created") var created: String?,
    @SerializedName("status") var status: String?,
    @SerializedName("duration") var duration: Int,
    @SerializedName("filetype") var filetype: String?
)
