/*
 * Implements the advertising client through Play services' AdvertisingIdClient, reading the id or
 * the limit-tracking flag from the returned info.
 */
package com.brivirel.android.billing.gp.init.ads

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class AdvertisingClient : com.brivirel.android.billing.abstraction.init.ads.AdvertisingClient {
    override fun getId(context: Context): String {
        // Each method fetches the info on its own, so reading both values costs two lookups.
        val idInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        return idInfo.id
    }

    override fun isLimitAdTrackingEnabled(context: Context): Boolean {
        val idInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        return idInfo.isLimitAdTrackingEnabled
    }
}
