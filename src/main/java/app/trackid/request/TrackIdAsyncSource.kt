/*
 * Fetches a trackId and config as a Single. subscribe checks connectivity, builds the signed POST,
 * and enqueues it on a client copy with 6 s connect and 3 s read timeouts, returning at once.
 * TrackIdCallback later completes the emitter from an OkHttp thread, and failures before enqueue
 * end in onError.
 */
package app.trackid.request

import app.trackid.TrackIdResult
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Cancellable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.net.ConnectException
import java.util.concurrent.TimeUnit

class TrackIdAsyncSource(private val environment: RequestEnvironment) : SingleOnSubscribe<TrackIdResult> {
	override fun subscribe(emitter: SingleEmitter<TrackIdResult>) {
		if (!environment.connectionManager.isConnected) {
			emitter.onError(ConnectException("No connection"))
			return
		}

		try {
			val request = TrackIdRequestBuilder().buildRequest(environment.context, environment.config)

			if (request == null) {
				emitter.onError(Exception("Can't create request"))
				return
			}

			val client = environment.connectionManager.client().newBuilder()
				.connectTimeout(6000, TimeUnit.MILLISECONDS)
				.readTimeout(3000, TimeUnit.MILLISECONDS)
				.build()

			val call = client.newCall(request)

			call.enqueue(TrackIdCallback(emitter))

			// On dispose, only this call is cancelled.
			emitter.setCancellable { call.cancel() }
		}
		catch (e: Exception) {
			emitter.onError(e)
		}
	}

	class TrackIdCallback(private val emitter: SingleEmitter<TrackIdResult>) : Callback {
		override fun onFailure(call: Call, e: IOException) {
			// Disposing cancels the call, which OkHttp reports here as an IOException; the
			// isDisposed check keeps it from reaching RxJavaPlugins as undeliverable.
			if (!emitter.isDisposed) {
				emitter.onError(e)
			}
		}

		override fun onResponse(call: Call, response: Response) {
			try {
				// Any status code lands here; for example, body {"trackId":"t1","config":{}} gives
				// TrackIdResult("t1", {}), while a missing key or non-JSON text throws into the
				// catch.
				val bodyStr = response.body!!.string()
				val responseObj = JSONObject(bodyStr)
				val obleRiaId = responseObj.getString("trackId")
				val config = responseObj.getJSONObject("config")

				val trackIdResult = TrackIdResult(obleRiaId, config)
				emitter.onSuccess(trackIdResult)
			}
			catch (e: Exception) {
				if (!emitter.isDisposed) {
					emitter.onError(e)
				}
			}
		}
	}

	/**
	 * Cancels all queued and running calls of the client's dispatcher under its lock, not just one
	 * call.
	 */
	class CallCanceller(private val client: OkHttpClient) : Cancellable {
		override fun cancel() {
			val dispatcher = client.dispatcher
			synchronized(dispatcher) {
				for (call in dispatcher.queuedCalls())
					call.cancel()
				for (call in dispatcher.runningCalls())
					call.cancel()
			}
		}
	}
}
