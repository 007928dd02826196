package app.houston

import app.paywall2.TacConfig
import app.trackid.TrackIdResult
import com.google.gson.Gson
import java.util.concurrent.Callable

internal class ConfigLoadTask<V>(
    private val adapterHolder: ConfigAdapterHolder<V>,
    private val rawConfig: TrackIdResult,
) : Callable<Any> {
    /**
     * Gson always parses TacConfig, so V must be TacConfig-compatible or callers fail when they
     * use the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(): HoustonAttribution<V>? {
        return rawConfig
            .let {
                HoustonAttribution(
                    it.obleRiaId,
                    Gson().fromJson(it.configString, TacConfig::class.java) as V
                )
            }
    }
}
