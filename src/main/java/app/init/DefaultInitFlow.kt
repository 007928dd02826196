/*
 * Picks the remote config entry for the current provider and premium configuration, then starts
 * the core platform modules. Analytics then starts either at once or only after an attribution
 * arrives on the registry bus. A/B mode applies when the entry has a Houston config or the
 * settings request a custom A/B test. In custom mode Houston is not started; instead a
 * three-second timer calls checkPending, and the attribution callback disposes that timer through
 * bus.
 */
package app.init

import timber.log.Timber
import android.annotation.SuppressLint
import app.core.ProviderRegistry
import app.config.RemoteConfig2
import app.config.RemoteConfig
import app.attribution.ObleRiaListener
import app.attribution.ObleRiaIdSetter
import platform.module.ModuleType
import app.util.initModule
import app.util.initModules
import app.util.isValid
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class DefaultInitFlow : BaseInitFlow(){
    @SuppressLint("CheckResult")
    override fun init(configHolder: RemoteConfig2) {
        Timber.d("DefaultInitFlow begin")
        // An invalid holder aborts with a RuntimeException before any module starts.
        if (!configHolder.isValid()){
            throw RuntimeException("Platforms config not valid!")
        }
        val customAb = settings.isCustomAbTest
        Timber.d("custom AB test is $customAb")

        var bus:Disposable? = null

        // First platform matching the provider, then its first config matching the premium
        // configuration; if either finds nothing, config is null and nothing starts.
        val config: RemoteConfig? = configHolder.platforms.firstOrNull {
            it.distributionType == ProviderRegistry.getProvider()
        }?.configs?.firstOrNull {
            it.premiumConfiguration == ProviderRegistry.premiumConfiguration
        }

        if (config != null){
            // For example, no Houston config and isCustomAbTest false gives ab false, so Analytics
            // starts immediately; either one true defers it.
            val ab = config.houstonConfig != null || customAb
            Timber.d("Platforms SDK's A/B test mode is enabled: $ab")
            Timber.d("Initializing platforms SDK's: Session Tracker -> AM3G -> Advertiser -> Adjust -> TransactionManager")

            config.initModules(ModuleType.SessionTracker,
                ModuleType.Am3,
                ModuleType.Advertiser,
                ModuleType.Adjust,
                ModuleType.TransactionManager,
                ModuleType.Auth)

            if (!ab){

                // if AB is not enabled directly push config into analytics
                Timber.d("no AB Test")
                Timber.d("Initializing Analytics")
                config.initModules(ModuleType.Analytics)
                Timber.d("initialization finished")
            }else{
                Timber.d("start waiting for attribution")
                // if AB enabled use attribution result to configure further
                ProviderRegistry.bus.attributions
                    .subscribe({ attribution ->

                        Timber.d("attribution is ready")

                        // dispose of resources
                        bus?.dispose()

                        // The id is stored on config before Analytics is initialized from that
                        // same config and before Adjust receives it.
                        config.obleRia = attribution.obleRiaId
                        Timber.d("Initializing Analytics")
                        config.initModules(ModuleType.Analytics)

                        Timber.d("got obleRiaId ${attribution.obleRiaId}, going to track config to adjust")
                        (ModuleType.Adjust.moduleInitializer as? ObleRiaListener)?.apply {
                            trackObleRiaId(attribution.obleRiaId, config)
                        }

                        (ModuleType.TransactionManager.moduleInitializer as? ObleRiaIdSetter)?.apply {
                            setObleRiaId(attribution.obleRiaId)
                        }

                        Timber.d("initialization finished")

                    })



                if (!customAb){
                    Timber.d("Initializing Houston")
                    config.initModule(ModuleType.Houston)
                }else{
                    // After 3000 ms on the main thread checkPending runs, unless the attribution
                    // callback has already disposed this timer.
                    bus = Completable
                        .timer(3000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::checkPending)
                }

            }
        }
    }

    /**
     * A missing attribution crashes only when settings mark the value as pending; otherwise it is
     * just logged.
     */
    private fun checkPending() {
        when {
            settings.isObleRiaPending -> throw RuntimeException("ObleRia value was not provided from external AB test tool")
            else -> Timber.w("ObleRia value was not provided from external AB test tool")
        }
    }

}
