/*
 * Fetches the config document synchronously on the subscribing thread and emits the section keyed
 * by the query's obleRiaId, or DEFAULT, as a TrackIdResult; every failure, including no
 * connection, goes to onError.
 */
package app.trackid.request

import app.trackid.TrackIdResult
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import org.json.JSONObject

class TrackIdSyncSource(private val query: TrackIdQuery) : SingleOnSubscribe<TrackIdResult> {
	override fun subscribe(emitter: SingleEmitter<TrackIdResult>) {
		if (!query.connectionManager.isConnected) {
			emitter.onError(Exception("No connection"))
			return
		}

		try {
			val url = query.config.configUrl?.toHttpUrlOrNull()

			if (url == null) {
				emitter.onError(Exception("Can't create request"))
				return
			}

			val request = Request.Builder()
				.url(url)
				.build()

			// execute() blocks, so this Single has to be subscribed off the Android main thread.
			val response = query.connectionManager.client().newCall(request).execute()
			val networkResponse = response.networkResponse

			// networkResponse is null when the reply came wholly from cache, and 304 means the
			// cache was revalidated; both mean no fresh body and end in a "Not modified" error.
			if (networkResponse == null || networkResponse.code == 304) {
				response.close()
				emitter.onError(Exception("Not modified"))
				return
			}

			val configString = response.body!!.string()
			val obleRiaId = query.obleRiaId
			var trackIdResult: TrackIdResult

			// Throws when neither obleRiaId nor DEFAULT is a key, which also reaches onError.
			val configJson = JSONObject(configString)

			// Получаем данные для конкретного obleRiaId
			// А если таковых нет - берем дефолтный конфиг.
			val trackIdConfig = configJson.optJSONObject(obleRiaId)
				?: configJson.getJSONObject("DEFAULT")

			trackIdResult = TrackIdResult(obleRiaId, trackIdConfig)

			emitter.onSuccess(trackIdResult)
		}
		catch (e: Exception) {
			emitter.onError(e)
		}
	}
}
