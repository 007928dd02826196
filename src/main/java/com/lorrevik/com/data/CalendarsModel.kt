/*
 * Holds one calendar id, read from JSON by Gson, and prints it for logs.
 */
package com.lorrevik.com.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CalendarsModel(
    @SerializedName("id")
    var id: String
) {
    override fun toString(): String {
        return "CalendarsModel(id='$id')"
    }
}
