/*
 * Plain holder of a Context, HoustonConfig and ConnectionManager, with no behavior.
 */
package app.trackid.request

import android.content.Context
import app.connection.ConnectionManager
import app.houston.HoustonConfig

class RequestDependencies(val context: Context, val config: HoustonConfig, val connectionManager: ConnectionManager)
