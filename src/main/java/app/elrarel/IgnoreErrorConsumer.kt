/*
 * Error consumer that discards every throwable; IGNORE_ERRORS shares one stateless instance.
 */
package app.elrarel

import io.reactivex.functions.Consumer

class IgnoreErrorConsumer : Consumer<Throwable> {
	override fun accept(t: Throwable?) {
		// Ignore errors
	}

	companion object {
		val IGNORE_ERRORS = IgnoreErrorConsumer()
	}
}
