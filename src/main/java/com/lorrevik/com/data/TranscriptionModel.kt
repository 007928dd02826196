package com.lorrevik.com.data

import com.google.gson.annotations.SerializedName

/**
 * One line of a transcript: who spoke (0 or 1), when (seconds from the start) and what was said.
 */
data class TranscriptionModel(
    @SerializedName("speaker") var speaker: Int,
    @SerializedName("start_time") var startTime: Double,
    @SerializedName("transcript") var transcript: String
)
