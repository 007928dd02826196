/*
 * Wraps a "status" string around a DataResponse that ties one transcription id to a call id, a
 * creation date string, a retry count and a nullable list of TranscriptionModel entries.
 */
package com.lorrevik.com.data.response

import com.google.gson.annotations.SerializedName

import com.lorrevik.com.data.TranscriptionModel

import java.util.ArrayList

class TranscriptionResponse(
    @SerializedName("status") var status : String,
    @SerializedName("data") var data : DataResponse
){

    data class DataResponse(
        @SerializedName("transcription_id") var transcriptionId : String,
        @SerializedName("call_id") var callId : String,
        @SerializedName("date_created") var dateCreated : String,
        @SerializedName("transcription") var transcription : ArrayList<TranscriptionModel>?,
        @SerializedName("retry_attempts") var retryAttempts : Int
    ) {
        override fun toString(): String {
            return "DataResponse(transcriptionId='$transcriptionId', callId='$callId', dateCreated='$dateCreated', transcription='$transcription', retryAttempts=$retryAttempts)"
        }
    }

    override fun toString(): String {
        return "TranscriptionResponse(status='$status', data=$data)"
    }
}
