package com.lorrevik.com.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * A calendar meeting as the backend sends it and as the schedule caches it (table meeting_event, whose
 * columns MeetingEventDao_Impl names). A meeting without its dial-in details can't be recorded.
 */
@Entity(tableName = "meeting_event")
data class MeetingEventModel(
    @PrimaryKey @SerializedName("id") var id: String,
    @SerializedName("calendarId") var calendarId: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("summary") var summary: String?,
    @SerializedName("end") var end: String?,
    @SerializedName("meeting_id") var meeting_id: String?,
    @SerializedName("start") var start: String?,
    @SerializedName("password") var password: String?,
    @SerializedName("phone_number") var phone_number: String?,
    @SerializedName("service") var service: String?,
    @SerializedName("record") var record: Boolean,
    @SerializedName("status") var status: String?
) {
    fun isMissingData(): Boolean = meeting_id.isNullOrEmpty() || phone_number.isNullOrEmpty()
}
