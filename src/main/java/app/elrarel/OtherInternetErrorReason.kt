/*
 * Fixed MissedReason tag; flushTrace reports other_internet_error as the trace description.
 */
package app.elrarel

public class OtherInternetErrorReason : MissedReason() {
	override val reasonName: String = "other_internet_error"
}
