/*
 * Fixed tag; user_canceled is stored as trace reason by putReason.
 */
package app.elrarel

public class UserCanceledReason : MissedReason() {
	override val reasonName: String = "user_canceled"
}
