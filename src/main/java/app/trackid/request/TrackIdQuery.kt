package app.trackid.request

import app.connection.ConnectionManager
import app.houston.HoustonConfig

/**
 * obleRiaId selects which section of the fetched config is used.
 */
class TrackIdQuery(val obleRiaId: String, val config: HoustonConfig, val connectionManager: ConnectionManager)
