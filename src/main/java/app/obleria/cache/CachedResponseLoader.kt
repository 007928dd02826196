/*
 * Rebuilds a TrackIdResult from the Houston preferences and fails when nothing usable is cached.
 */
package app.obleria.cache

import app.trackid.TrackIdResult
import java.util.concurrent.Callable
import org.json.JSONObject

internal class CachedResponseLoader(private val repository: ConfigRepository) : Callable<TrackIdResult> {
    override fun call(): TrackIdResult {
        val cachedObleRiaId = repository.preferences.preferences.getString(ConfigRepository.LD_TRACK_ID, null)

        // A cached id alone is not enough. The config string written by
        // ConfigRepository.saveResponse comes first, and the attr JSON with trackId and config
        // fields is the fallback, whose id comes from that JSON. If neither exists, the same
        // IllegalStateException is thrown.
        if (cachedObleRiaId != null) {
            val configString = repository.preferences.preferences.getString(CONFIG, null)
            if (configString != null) {
                return TrackIdResult(cachedObleRiaId, configString)
            }

            val configObject = repository.preferences.preferences.getString(ATTR, null)
            if (configObject != null) {
                val attr = JSONObject(configObject)
                return TrackIdResult(attr.getString(TRACK_ID), attr.getJSONObject(CONFIG))
            }
        }
        throw IllegalStateException("No cached response")
    }

    companion object {
        private const val TRACK_ID = "trackId"
        private const val CONFIG = "config"
        private const val ATTR = "attr"
    }
}
