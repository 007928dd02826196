/*
 * Holds one access number read from JSON by Gson, with each field mapped to a snake_case key, and
 * builds a display label for its location.
 */
package com.lorrevik.com.data

import com.google.gson.annotations.SerializedName

data class AccessNumber(
    @SerializedName("did")
    val did: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("country_code")
    val countryCode: String,
    @SerializedName("region")
    val region: String,
    @SerializedName("auto_select")
    val autoSelect: Boolean,
    @SerializedName("require_edit")
    val requireEdit: Boolean
) {
    /**
     * Gives the country alone when region is empty, e.g. "France"; otherwise joins both, giving
     * "France - Paris".
     */
    fun getLocation(): String {
        return if (region.isEmpty()) country
        else "$country - $region"
    }
}
