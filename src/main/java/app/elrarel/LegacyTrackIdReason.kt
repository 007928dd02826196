/*
 * Reason tag whose name makes MissedLogger.flushTrace skip sending the report.
 */
package app.elrarel

public class LegacyTrackIdReason : MissedReason() {
	override val reasonName: String = "legacy_ldtrackid"
}
