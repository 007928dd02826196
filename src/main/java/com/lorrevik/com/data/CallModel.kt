/*
 * Describes one call both as Gson parses it from the API and as a Room row in the calls table,
 * keyed by id. Converters stores meeting, recordings and transcription as JSON text. When the
 * constructor is called directly, checked and callType default to false and 0.
 */
package com.lorrevik.com.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import com.lorrevik.com.data.response.MeetingModel
import com.lorrevik.com.data.response.TranscriptionResponse

/**
 * CallModel equivalent to the calls response from the api
 */
@Entity(tableName = "calls")
@TypeConverters(Converters::class)
data class CallModel(
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: String,
    @SerializedName("created")
    var created: String,
    @SerializedName("service_id")
    var serviceId: String,
    @SerializedName("user_label")
    var userLabel: String?,
    @SerializedName("deleted")
    var deleted: Boolean?,
    @SerializedName("meeting")
    var meeting: MeetingModel?,
    @SerializedName("checked")
    var checked: Boolean = false,
    @SerializedName("call_type")
    var callType: Int = 0,
    @SerializedName("recordings")
    var recordings: ArrayList<Recording>?,
    @SerializedName("transcription")
    var transcription: TranscriptionResponse?
) {
    /**
     * Prints every field, including the nested objects through their own toString.
     */
    override fun toString(): String {
        return "CallModel(id='$id', created='$created', serviceId='$serviceId', userLabel=$userLabel, deleted=$deleted, meeting=$meeting, checked=$checked, callType=$callType, recordings=$recordings, transcription=$transcription)"
    }

}
