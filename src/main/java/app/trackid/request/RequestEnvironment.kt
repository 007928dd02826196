/*
 * Carries the context, config and connection manager TrackIdAsyncSource reads per subscription.
 */
package app.trackid.request

import android.content.Context
import app.connection.ConnectionManager
import app.houston.HoustonConfig

class RequestEnvironment(val context: Context, val config: HoustonConfig, val connectionManager: ConnectionManager)
