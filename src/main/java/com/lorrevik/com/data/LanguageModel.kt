/*
 * Holds a language's name and code as read from JSON by Gson.
 */
package com.lorrevik.com.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LanguageModel(
    @SerializedName("name")
    val name: String,
    @SerializedName("code")
    val code: String
) {
    /**
     * Quotes both values, e.g. LanguageModel(name='English', code='en').
     */
    override fun toString(): String {
        return "LanguageModel(name='$name', code='$code')"
    }
}
