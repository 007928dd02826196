/*
 * Maps a meeting's "id" and "summary"; both are nullable, so absent keys stay null.
 */
package com.lorrevik.com.data.response

import com.google.gson.annotations.SerializedName

class MeetingModel(
    @SerializedName("id") var id : String?,
    @SerializedName("summary") var summary : String?
){
    override fun toString(): String {
        return "MeetingModel(id=$id, summary=$summary)"
    }
}
