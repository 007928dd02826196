/*
 * Builds a signed form POST. The host plus optional path and an api_key query form the URL, and
 * device fields and extraParams form the body. Two headers carry the timestamp and a Sha1Hash hex
 * of key, path, secret and timestamp.
 */
package app.trackid.request

import android.content.Context
import android.os.Build
import app.houston.HoustonConfig
import app.util.crypto.Sha1Hash
import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import java.util.Locale

class TrackIdRequestBuilder {

	var path: String? = null

	var extraParams: Map<String, String>? = null

	fun buildRequest(context: Context, config: HoustonConfig): Request? {
		// A null or unparsable host returns null instead of a request; SendMissedTraceAction and
		// TrackIdAsyncSource turn that into an error.
		val url = config.host?.toHttpUrlOrNull() ?: return null
		val builder = url.newBuilder()
		path?.let { path ->
			builder.addEncodedPathSegments(path)
		}
		builder.addQueryParameter("api_key", config.apiKey)
		val requestUrl = builder.build()

		// The header reuses this exact timestamp; for example, key K, path "missed", secret S and
		// time T hash "K/missedST", and a null path hashes "K/ST".
		val timestamp = System.currentTimeMillis().toString()
		// Signed string: api key, path, secret key and timestamp
		val authHashString = String.format("%s/%s%s%s", config.apiKey, path ?: "", config.apiSecretKey, timestamp)

		val deviceInfo = DeviceInfo(context)

		val bodyBuilder = FormBody.Builder()

		bodyBuilder.add("bundle_id", deviceInfo.packageName)
		bodyBuilder.add("sdk_version", "2.11.1")
		bodyBuilder.add("platform", "android")
		bodyBuilder.add("os_version", Build.VERSION.RELEASE)
		// Nullable DeviceInfo values pass through toString(), so a missing one, idfa included, is
		// sent as the text "null".
		bodyBuilder.add("app_version", deviceInfo.versionName.toString())
		bodyBuilder.add("build_version", deviceInfo.versionCode.toString())
		bodyBuilder.add("store_version", deviceInfo.versionName.toString())
		bodyBuilder.add("device_model", Build.MODEL)
		bodyBuilder.add("device_lang", Locale.getDefault().toString())
		bodyBuilder.add("device_country", Locale.getDefault().country)
		bodyBuilder.add("idfa", deviceInfo.advertisingId.toString())
		bodyBuilder.add("api_key", config.apiKey)

		extraParams?.forEach { (key, value) ->
			bodyBuilder.add(key, value)
		}

		val formBody = bodyBuilder.build()

		return Request.Builder()
			.url(requestUrl)
			.cacheControl(CacheControl.FORCE_NETWORK)
			.addHeader("X-TIMESTAMP", timestamp)
			.addHeader("X-AUTH", Sha1Hash.sha1Hex(authHashString))
			.method("POST", formBody)
			.build()
	}
}
