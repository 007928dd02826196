/*
 * Times a trace and reports its outcome. startTrace stamps a start time and opens a
 * PerformanceTrace tagged "other", and putReason retags it. flushTrace reads the tag back from the
 * trace rather than the reason field, sends elapsed seconds plus reason as JSON on the io
 * scheduler, then stops and drops the trace. Failed sends persist that JSON and successful ones
 * clear it.
 */
package app.elrarel

import timber.log.Timber
import android.content.Context
import android.content.SharedPreferences
import app.connection.ConnectionManager
import app.houston.HoustonConfig
import app.performance.PerformanceTrace
import app.performance.PerformanceTracer
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class MissedLogger(val context: Context, val config: HoustonConfig, val connectionManager: ConnectionManager) {
	val preferences: SharedPreferences by lazy {
		context.getSharedPreferences("houston_log", Context.MODE_PRIVATE)
	}

	private var startNanos: Long? = null
	private var logTrace: PerformanceTrace? = null
	var reason: MissedReason? = null

	fun putReason(reason: MissedReason) {
		this.reason = reason
		logTrace?.putAttribute("reason", reason.reasonName)
	}

	fun startTrace() {
		startNanos = System.nanoTime()
		logTrace = PerformanceTracer.startTrace(TRACE_NAME)
		// This overwrites any earlier putReason, so reasons must be set after startTrace.
		putReason(OtherReason())
	}

	fun flushTrace() {
		val reason = logTrace?.getAttribute("reason")

		if (reason != null) {
			val startNanos = startNanos
			if (startNanos != null) {
				// For example, a difference of 2_500_000_000 ns gives 2.5 seconds.
				val diffSeconds = (System.nanoTime() - startNanos).toDouble() / 1_000_000_000
				val logData = ElraRelData(diffSeconds, reason)
				// The legacy reason is still logged and its trace stopped below, but nothing is
				// sent.
				if (reason != LegacyTrackIdReason().reasonName) {
					Timber.tag("Houston").d("try log missed trace description = ${logData.description}")
					val params = MissedTraceRequestParams(this.context, this.config, this.connectionManager, Gson().toJson(logData))
					Completable.fromAction(SendMissedTraceAction(params))
						.subscribeOn(Schedulers.io())
						.subscribe(ClearMissedDataAction(reason, this, reason), MissedTraceErrorConsumer(logData, reason, this, reason))
				}
			}
		}

		Timber.tag("Houston").d("log trace = ${logTrace?.getAttribute("reason")}")
		logTrace?.stopTrace()
		logTrace = null
	}

	data class ElraRelData(val seconds: Double, val description: String)

	companion object {
		private const val TRACE_NAME = "houston_missed_ldtrackid"
		private const val MISSED_DATA_KEY = "missed_data"

		fun saveMissedData(logger: MissedLogger, logData: ElraRelData?) {
			var jsonString: String? = null

			if (logData != null) {
				jsonString = Gson().toJson(logData)
			}

			// A null jsonString makes putString drop the key, and apply() writes asynchronously.
			logger.preferences.edit().putString(MISSED_DATA_KEY, jsonString).apply()
		}
	}
}
