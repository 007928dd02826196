/*
 * Holds one calendar authorization as Gson reads it: its id, its expiration and last sync as
 * strings, the service name and the calendars it covers.
 */
package com.lorrevik.com.data

import com.google.gson.annotations.SerializedName

/**
 * AuthModel equivalent to each calendar auth from the api
 */

data class AuthModel(
    @SerializedName("calendar_auth_id")
    var calendarAuthId: String,
    @SerializedName("expiration")
    var expiration: String,
    @SerializedName("last_synced")
    var lastSynced: String?,
    @SerializedName("service")
    var service: String,
    @SerializedName("calendars")
    var calendars: ArrayList<CalendarsModel>
) {
    /**
     * Prints every field, with calendars shown through each CalendarsModel's own toString.
     */
    override fun toString(): String {
        return "AuthModel(calendarAuthId='$calendarAuthId', expiration='$expiration', lastSynced=$lastSynced, service='$service', calendars=$calendars)"
    }

}
