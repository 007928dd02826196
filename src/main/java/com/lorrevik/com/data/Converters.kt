/*
 * Lets Room store a call's meeting, recordings and transcription as JSON text columns by
 * serializing them with Gson, using a new Gson on each call. Each from function writes JSON, and
 * the matching to function reads it back with its own rule for null or empty columns.
 */
package com.lorrevik.com.data

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrevik.com.data.response.MeetingModel
import com.lorrevik.com.data.response.TranscriptionResponse
import java.lang.reflect.Type

object Converters {
    @TypeConverter
    @JvmStatic
    fun toMeeting(value: String?): MeetingModel? {
        // A null or empty column yields an empty MeetingModel; the text "null" (a call without a
        // meeting, as fromMeeting writes it) reads back as null.
        return if (value != null && value.isNotEmpty()) Gson().fromJson(
            value,
            MeetingModel::class.java
        )
        else MeetingModel(
            null, null
        )

    }

    @TypeConverter
    @JvmStatic
    fun fromMeeting(value: MeetingModel?): String? {
        return Gson().toJson(value)
    }


    @TypeConverter
    @JvmStatic
    fun toCallRecording(value: String?): ArrayList<Recording?>? {
        // A null or empty column reads back as an empty list, not as null.
        if (value == null || value.isEmpty()) return ArrayList()
        // TypeToken keeps the element type, so Gson builds Recording objects rather than generic
        // maps.
        val listType: Type = object : TypeToken<ArrayList<Recording?>?>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    @JvmStatic
    fun fromCallRecording(value: ArrayList<Recording>?): String? {
        return Gson().toJson(value)
    }

    @TypeConverter
    @JvmStatic
    fun toTranscription(value: String?): TranscriptionResponse? {
        // Unlike toMeeting, a null or empty column gives null here.
        return if (value != null && value.isNotEmpty()) Gson().fromJson(
            value,
            TranscriptionResponse::class.java
        )
        else null

    }

    @TypeConverter
    @JvmStatic
    fun fromTranscription(value: TranscriptionResponse?): String? {
        // A null transcription is written as the text "null", which toTranscription parses back to
        // null.
        return Gson().toJson(value)
    }

}
