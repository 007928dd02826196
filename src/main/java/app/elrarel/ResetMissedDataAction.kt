/*
 * Action erasing the logger's stored missed-trace JSON by saving null.
 */
package app.elrarel

import io.reactivex.functions.Action

class ResetMissedDataAction(private val logger: MissedLogger) : Action {
	override fun run() {
		MissedLogger.saveMissedData(logger, null)
	}
}
