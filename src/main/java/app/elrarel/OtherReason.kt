/*
 * Default tag that startTrace sets until putReason replaces it.
 */
package app.elrarel

public class OtherReason : MissedReason() {
	override val reasonName: String = "other"
}
