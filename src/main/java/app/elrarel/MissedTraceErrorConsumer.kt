/*
 * Error handler for the missed-trace send: on any throwable it logs the description and persists
 * logData as JSON in the logger's preferences.
 */
package app.elrarel

import timber.log.Timber
import io.reactivex.functions.Consumer

class MissedTraceErrorConsumer(private val logData: MissedLogger.ElraRelData,
                               missedReason: String,
                               val logger: MissedLogger,
                               reason: String)
	: Consumer<Throwable> {
	override fun accept(t: Throwable?) {
		Timber.tag("Houston").d("save missed trace description = ${logData.description}")
		MissedLogger.saveMissedData(logger, logData)
	}
}
