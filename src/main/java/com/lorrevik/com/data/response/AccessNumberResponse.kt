/*
 * Holds the list read from the JSON "dids" key as AccessNumber entries.
 */
package com.lorrevik.com.data.response

import com.google.gson.annotations.SerializedName

import com.lorrevik.com.data.AccessNumber

import java.util.ArrayList

class AccessNumberResponse(
    @SerializedName("dids") var accessNumbers: ArrayList<AccessNumber>
)
