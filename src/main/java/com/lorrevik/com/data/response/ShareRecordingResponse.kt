/*
 * Holds the "url" string from a share response as its only field.
 */
package com.lorrevik.com.data.response

import com.google.gson.annotations.SerializedName

class ShareRecordingResponse(
    @SerializedName("url") var url : String
){
    override fun toString(): String {
        return "ShareRecordingResponse(url='$url')"
    }
}
