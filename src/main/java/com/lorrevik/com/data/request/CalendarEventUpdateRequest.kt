/*
 * Gson request body for updating a calendar meeting. It sends the meeting id, password, phone
 * number and record flag under the keys meeting_id, password, phone_number and record.
 */
package com.lorrevik.com.data.request

import com.google.gson.annotations.SerializedName

data class CalendarEventUpdateRequest(
    @SerializedName("meeting_id")
    val meetingId: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("phone_number")
    val phone_number: String,
    @SerializedName("record")
    val record: Boolean
) {
    override fun toString(): String {
        return "CalendarEventUpdateRequest(meetingId='$meetingId', password='$password', phone_number='$phone_number', record=$record)"
    }
}
