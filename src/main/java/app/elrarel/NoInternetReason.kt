/*
 * Fixed MissedReason tag; flushTrace sends no_internet as the reported reason.
 */
package app.elrarel

public class NoInternetReason : MissedReason() {
	override val reasonName: String = "no_internet"
}
