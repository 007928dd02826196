/*
 * Contract for reading an advertising id and limit-tracking flag from a Context.
 */
package com.brivirel.android.billing.abstraction.init.ads

import android.content.Context

interface AdvertisingClient {

    fun getId(context: Context): String

    fun isLimitAdTrackingEnabled(context: Context): Boolean
}
