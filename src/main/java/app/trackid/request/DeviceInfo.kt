/*
 * Collects the package name, version name and code, and the advertising ID once in the
 * constructor; any lookup that fails leaves its field null instead of throwing.
 */
package app.trackid.request

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class DeviceInfo(context: Context) {
	val packageName = context.packageName
	val versionName: String?
	val versionCode: Long?
	val advertisingId: String?

	init {
		var pInfo: PackageInfo? = null

		try {
			pInfo = context.packageManager.getPackageInfo(packageName, 0)
		}
		catch (ignore: PackageManager.NameNotFoundException) {
		}

		versionName = pInfo?.versionName
		versionCode = pInfo?.versionCode?.toLong()

		var adInfo: AdvertisingIdClient.Info? = null

		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
		}
		catch (ignore: Exception) {
		}

		// An ID with limit-ad-tracking on is discarded, so advertisingId is null then too.
		if (adInfo != null && adInfo.isLimitAdTrackingEnabled)
			adInfo = null

		advertisingId = adInfo?.id
	}
}
