/*
 * Returns a calendar auth id together with its CalendarsModel list, read from the
 * "calendar_auth_id" and "calendars" keys of the JSON.
 */
package com.lorrevik.com.data.response

import com.google.gson.annotations.SerializedName

import com.lorrevik.com.data.CalendarsModel

import java.util.ArrayList

class GoogleAuthResponse(
    @SerializedName("calendar_auth_id") var calendarAuthId : String,
    @SerializedName("calendars") var calendars : ArrayList<CalendarsModel>
){
    override fun toString(): String {
        return "GoogleAuthResponse(calendarAuthId='$calendarAuthId', calendars=$calendars)"
    }
}
