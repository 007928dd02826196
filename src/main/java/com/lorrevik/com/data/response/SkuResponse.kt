/*
 * Groups three nullable string lists keyed "recordings", "transcriptions" and "trec"; a missing
 * key leaves its list null rather than empty, so callers must check each.
 */
package com.lorrevik.com.data.response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SkuResponse(
    @SerializedName("recordings") var recordings : ArrayList<String>?,
    @SerializedName("transcriptions") var transcriptions : ArrayList<String>?,
    @SerializedName("trec") var trec : ArrayList<String>?
){
    override fun toString(): String {
        return "SkuResponse(recordings=$recordings, transcriptions=$transcriptions, trec=$trec)"
    }
}
