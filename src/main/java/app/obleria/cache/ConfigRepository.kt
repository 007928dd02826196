/*
 * Loads the Houston response bundled in assets, picks the entry for an obleRia id, and saves the
 * id and config string to the preferences that CachedResponseLoader reads back.
 */
package app.obleria.cache

import android.content.Context
import app.houston.HoustonConfig
import app.trackid.TrackIdResult
import app.util.readAsset
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import org.json.JSONObject

internal class ConfigRepository(
    private val context: Context,
    private val config: HoustonConfig
) {
    val preferences = PreferencesProvider(context)

    /**
     * Deferred: the asset is read and parsed only when the Single is subscribed.
     */
    fun loadResponse(obleRiaId: String): Single<TrackIdResult> =
        Single
            .fromCallable { context.assets.readAsset(config.configAssetsPath) }
            .map(ResponseMapper(obleRiaId))

    fun getSavedObleRiaId(): String? =
        preferences
            .preferences
            .getString(LD_TRACK_ID, null)

    /**
     * Two separate apply() edits on one file; CachedResponseLoader needs both keys for its first
     * path.
     */
    fun saveResponse(response: TrackIdResult): Completable =
        Completable.fromAction {
            preferences
                .preferences
                .edit()
                .putString(LD_TRACK_ID, response.obleRiaId)
                .apply()

            preferences
                .preferences
                .edit()
                .putString(CONFIG, response.configString)
                .apply()
        }

    companion object {
        internal const val LD_TRACK_ID = "ldtrackid"
        private const val CONFIG = "config"
    }

    private class ResponseMapper(
        private val obleRiaId: String
    ) : Function<String, TrackIdResult> {

        /**
         * Uses the object keyed by the id, else DEFAULT; for example, id B with only A and DEFAULT
         * keys yields DEFAULT's config tagged B. If neither key exists, getJSONObject throws.
         */
        override fun apply(responseString: String): TrackIdResult =
            responseString
            .let { JSONObject(it) }
            .let { it.optJSONObject(obleRiaId) ?: it.getJSONObject("DEFAULT") }
            .let { TrackIdResult(obleRiaId, it) }
    }
}
