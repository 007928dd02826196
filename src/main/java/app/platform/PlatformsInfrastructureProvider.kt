/*
 * Supplies a fixed startup configuration for the Houston config engine and receives its results.
 * setErrorHandler starts a 3000 ms timer whose expiry cancels the engine through InterruptTask.
 * onAttribution disposes that timer, stores the delivered config in HoustonPaywall and keeps
 * listening for later updates. Separately, the Adjust attribution listener copies each attribution
 * field into shared preferences. setErrorHandler must run before onAttribution, because the timer
 * disposable is assigned only there.
 */
package app.platform

import android.util.Log
import app.config.DistributionType
import app.config.PlanType
import app.core.AttributionProvider
import app.houston.AttributionListener
import app.houston.ConfigSource
import app.houston.HoustonAttribution
import app.init.InitConfig
import app.paywall2.HoustonPaywall
import app.paywall2.HoustonTACConfig
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.brivirel.android.houston.ConfigAdapterFactory
import com.lorrevik.com.utilities.SharePrefUtil
import com.lorrevik.com.utilities.houston.JSONTypeAdapterFactory
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Cancellable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class PlatformsInfrastructureProvider : InitConfig, AttributionProvider, AttributionListener<HoustonTACConfig>,
    ConfigSource<HoustonTACConfig> {

    /**
     * Holds the timeout timer. It stays unassigned until setErrorHandler runs, and reading it
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var disposable: Disposable
    private val tag = "PlatformsInfrastructureProvider"

    override val platformSettings: DistributionType = DistributionType.GOOGLE

    override fun getApiKey(): String? = null

    override fun getHost(): String? = null

    override val isAnalyticsEnabled: Boolean = true

    override val analyticsConfig: PlanType = PlanType.FREE

    override val isFirstLaunch: Boolean = false

    override val isCustomAbTest: Boolean = false

    override val obleRiaId: String = "platforms_config.json"

    override fun getConfigUrl(): String = "houston_config_asset_path.json"

    override fun getAdapterFactory(): ConfigAdapterFactory<HoustonTACConfig> = JSONTypeAdapterFactory() // your config adapter

    /**
     * The provider registers itself, so Houston results arrive in onAttribution.
     */
    override fun getListener(): AttributionListener<HoustonTACConfig> = this

    override val isObleRiaPending: Boolean = false

    override fun onAttribution(attribution: HoustonAttribution<HoustonTACConfig>) {
        // Disposing the timer here keeps InterruptTask from cancelling the engine after a config
        // has arrived.
        disposable.dispose()
        Log.d(tag, "houston attribution ${attribution.config}")
        HoustonPaywall.config = attribution.config // set config from houston
        // Every config, the first one and each later update, also sets countdownLiveData to true
        // for its observers.
        HoustonPaywall.countdownLiveData.value = true
        // Later configs from the subject replace HoustonPaywall.config, and null emissions are
        // skipped.
        attribution.subject.subscribe { config ->
            config?.let {
                //update config
                Log.d(tag, "houston attribution update $it")
                HoustonPaywall.config = it // set config from houston
                HoustonPaywall.countdownLiveData.value = true
            }
        }
    }

    override fun setErrorHandler(errorHandler: Cancellable) {
        //houston engine would be interrupted after 3000ms unless the attribution arrives first
        //simple timeout
        disposable = Completable.timer(3000, TimeUnit.MILLISECONDS, Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(InterruptTask(errorHandler))
    }

    /**
     * Each non-null Adjust field is written under its own attribution_ key. A null field leaves
     * any value stored by an earlier callback in place.
     */
    override fun getAttributionListener() = object : OnAttributionChangedListener {
        override fun onAttributionChanged(attribution: AdjustAttribution?) {
            // A null attribution is ignored entirely.
            attribution?.let {
                it.trackerToken?.let { token ->
                    SharePrefUtil.setString("attribution_trackerToken", token)
                }
                it.trackerName?.let { name ->
                    SharePrefUtil.setString("attribution_trackerName", name)

                }
                it.network?.let { network ->
                    SharePrefUtil.setString("attribution_network", network)

                }
                it.campaign?.let { campaign ->
                    SharePrefUtil.setString("attribution_campaign", campaign)

                }
                it.adgroup?.let { adgroup ->
                    SharePrefUtil.setString("attribution_adgroup", adgroup)

                }
                it.creative?.let { creative ->
                    SharePrefUtil.setString("attribution_creative", creative)

                }
                it.clickLabel?.let { clickLabel ->
                    SharePrefUtil.setString("attribution_clickLabel", clickLabel)

                }
                it.adid?.let { adid ->
                    SharePrefUtil.setString("attribution_adid", adid)

                }
                Log.d(tag, "attribution $it")
            }
        }

    }

    /**
     * Adapts the engine's Cancellable to the Action that the timer's subscriber expects.
     */
    internal class InterruptTask(private val cancellable: Cancellable) : Action {

        override fun run() {
            // Exceptions from cancel are caught and logged, so they never reach RxJava as an
            // unhandled error.
            try {
                Timber.tag("HOUSTON").d("Interrupt houston engine")
                cancellable.cancel()
            } catch (e: Exception) {
                Timber.tag("HOUSTON").e(e, "Interrupt houston engine failed:")
            }
        }

    }
}
