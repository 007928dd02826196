/*
 * Holds what SendMissedTraceAction needs; missedReason carries the ElraRelData JSON flushTrace
 * built.
 */
package app.elrarel

import android.content.Context
import app.connection.ConnectionManager
import app.houston.HoustonConfig

class MissedTraceRequestParams(val context: Context, val config: HoustonConfig, val connectionManager: ConnectionManager, val missedReason: String)
