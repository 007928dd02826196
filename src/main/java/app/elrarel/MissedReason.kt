/*
 * Base of reason tags; reasonName becomes the trace reason attribute.
 */
package app.elrarel

abstract class MissedReason {
	abstract val reasonName: String
}
