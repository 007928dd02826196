/*
 * Fixed tag whose request_timeout name flushTrace sends as the description.
 */
package app.elrarel

public class RequestTimeoutReason : MissedReason() {
	override val reasonName: String = "request_timeout"
}
