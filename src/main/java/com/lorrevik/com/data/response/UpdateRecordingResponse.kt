/*
 * Holds the status, id and label fields that Gson fills from an update-recording response, and
 * toString renders all three, each in single quotes.
 */
package com.lorrevik.com.data.response

import com.google.gson.annotations.SerializedName

class UpdateRecordingResponse(@SerializedName("status")
                              var status: String,
                              @SerializedName("id")
                              var id: String,
                              @SerializedName("label")
                              var label: String) {

    override fun toString(): String {
        return "UpdateRecordingResponse(status='$status', id='$id', label='$label')"
    }
}
