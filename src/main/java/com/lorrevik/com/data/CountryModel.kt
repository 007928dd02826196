/*
 * Holds one country's name, dial code and code as Gson reads them from JSON, with Keep shielding
 * it from code shrinking.
 */
package com.lorrevik.com.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CountryModel(
    @SerializedName("name")
    val name: String,
    @SerializedName("dialCode")
    val dialCode: String,
    @SerializedName("code")
    val code: String
) {
    /**
     * Prints the values without quotes, unlike the other models.
     */
    override fun toString(): String {
        return "CountryModel(name=$name, dialCode=$dialCode, code=$code)"
    }
}
