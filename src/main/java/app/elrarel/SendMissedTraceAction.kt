/*
 * Sends a missed-trace report as a blocking POST to the missed path, with the JSON from params as
 * the reason form field. It signals failure only by throwing, so the Completable in flushTrace
 * routes offline, build and non-2xx outcomes to its error consumer.
 */
package app.elrarel

import app.trackid.request.TrackIdRequestBuilder
import io.reactivex.functions.Action
import java.net.ConnectException

class SendMissedTraceAction(private val params: MissedTraceRequestParams) : Action {
	override fun run() {
		if (!params.connectionManager.isConnected) {
			throw ConnectException("No connection")
		}

		val builder = TrackIdRequestBuilder()
		builder.path = "missed"
		val reasonParams = mapOf("reason" to params.missedReason)
		builder.extraParams = reasonParams

		val request = builder.buildRequest(params.context, params.config) ?: throw Exception("Can't create request")

		// Only the status matters, so the response body is closed unread.
		params.connectionManager.client().newCall(request).execute().use { response ->
			if (!response.isSuccessful) {
				throw Exception("Request failed with code ${response.code}")
			}
		}
	}
}
