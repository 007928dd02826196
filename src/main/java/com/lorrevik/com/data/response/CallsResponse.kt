/*
 * Carries one page of calls, the "next_cursor" string for the next request and the "at_free_limit"
 * flag.
 */
package com.lorrevik.com.data.response

import com.google.gson.annotations.SerializedName

import com.lorrevik.com.data.CallModel

class CallsResponse(
    @SerializedName("calls") var calls: List<CallModel>? = emptyList(),
    @SerializedName("next_cursor") var nextCursor: String?,
    @SerializedName("at_free_limit") var atFreeLimit: Boolean
){
    override fun toString(): String {
        return "CallsResponse(calls=$calls, nextCursor=$nextCursor, atFreeLimit=$atFreeLimit)"
    }
}
