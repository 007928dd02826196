/*
 * Wraps the single "token" string of a JSON response.
 */
package com.lorrevik.com.data.response

import com.google.gson.annotations.SerializedName

class LoginResponse(
    @SerializedName("token") var token : String
)
