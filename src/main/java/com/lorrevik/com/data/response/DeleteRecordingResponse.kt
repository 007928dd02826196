/*
 * Holds the status and id fields that Gson fills from a delete-recording response, matched by the
 * @SerializedName keys.
 */
package com.lorrevik.com.data.response

import com.google.gson.annotations.SerializedName

class DeleteRecordingResponse(@SerializedName("status")
                              var status: String,
                              @SerializedName("id")
                              var id: String) {

    override fun toString(): String {
        return "DeleteRecordingResponse(status='$status', id='$id')"
    }
}
