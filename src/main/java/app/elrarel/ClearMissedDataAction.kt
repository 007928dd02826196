/*
 * Action that clears the stored missed-trace JSON by saving null through MissedLogger.
 */
package app.elrarel

import io.reactivex.functions.Action

class ClearMissedDataAction(reason: String, private val logger: MissedLogger, missedReason: String) : Action {
	override fun run() {
		MissedLogger.saveMissedData(logger, null)
	}
}
