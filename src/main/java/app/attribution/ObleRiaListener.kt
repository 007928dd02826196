package app.attribution

import app.config.RemoteConfig

/**
 * Callback that receives an obleRiaId together with a RemoteConfig.
 */
interface ObleRiaListener {
    fun trackObleRiaId(obleRiaId: String, config: RemoteConfig)
}
