/*
 * Models subscription state as two nested parts, Recordings and Transcriptions, each an expiry
 * string with an active flag, plus a list of trial SKU strings and an account standing string. The
 * nested toString methods feed the outer one, so printing the response shows both parts in full.
 */
package com.lorrevik.com.data.response

import app.platform.SubscriptionStatus2 as SubscriptionStatus
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SubscriptionResponse(
    @SerializedName("recordings") var recordings : Recordings,
    @SerializedName("transcriptions") var transcriptions : Transcriptions,
    @SerializedName("trial_skus") var trial_skus : ArrayList<String> = arrayListOf(),
    @SerializedName("account_standing") var account_standing : String = SubscriptionStatus.GoodStanding.value
) {
    data class Recordings(
        @SerializedName("expiry") var expiry : String,
        @SerializedName("is_active") var is_active : Boolean = false
    ) {
        override fun toString(): String {
            return "Recordings(expiry='$expiry', is_active=$is_active)"
        }
    }

    data class Transcriptions(
        @SerializedName("expiry") var expiry : String,
        @SerializedName("is_active") var is_active : Boolean = false
    ) {
        override fun toString(): String {
            return "Transcriptions(expiry='$expiry', is_active=$is_active)"
        }
    }

    override fun toString(): String {
        return "SubscriptionResponse(recordings=$recordings, transcriptions=$transcriptions, trial_skus=$trial_skus, account_standing='$account_standing')"
    }
}
