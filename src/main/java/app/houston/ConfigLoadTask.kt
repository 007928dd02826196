/*
 * A Callable that turns a TrackIdResult into a HoustonAttribution. It pairs the result's obleRiaId
 * with its config string, which Gson parses as HoustonTACConfig.
 */
package app.houston

import app.paywall2.HoustonTACConfig
import app.trackid.TrackIdResult
import com.google.gson.Gson
import java.util.concurrent.Callable

internal class ConfigLoadTask<V : Any>(
    private val adapterHolder: ConfigAdapterHolder<V>,
    private val rawConfig: TrackIdResult,
) : Callable<HoustonAttribution<V>> {
    /**
     * The cast to V is unchecked because of type erasure, so a V other than HoustonTACConfig fails
     * only where the value is later used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(): HoustonAttribution<V> {
        return rawConfig
            .let {
                HoustonAttribution(
                    it.obleRiaId,
                    Gson().fromJson(it.configString, HoustonTACConfig::class.java) as V
                )
            }
    }
}
