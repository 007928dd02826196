package app.init

import a0.a.a
import android.annotation.SuppressLint
import app.core.ProviderRegistry
import app.config.ConfigHolder
import app.config.RemoteConfig
import app.ext.AdjustApi
import app.ext.TransactionManagerApi
import platform.module.ModuleType
import app.util.initModule
import app.util.initModules
import app.util.isValid
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Starts the base modules, then Analytics either at once or only after attribution delivers an ld
 * track id.
 */
class DefaultInitFlow : BaseInitFlow(){
    @SuppressLint("CheckResult")
    override fun init(configHolder: ConfigHolder) {
        a.c.a("DefaultInitFlow begin")
        if (!configHolder.isValid()){
            throw RuntimeException("Platforms config not valid!")
        }
        val customAb = settings.isCustomAbTest
        a.c.a("custom AB test is $customAb")

        // Holds the 3 second timeout. The attribution callback disposes it so checkPending does
        // not run once an id has arrived.
        var bus:Disposable? = null

        // Takes the first distribution matching the provider, then its first config matching the
        // premium configuration. With no match, nothing is initialized and no error is raised.
        val config: RemoteConfig? = configHolder.platformDistributionConfigs.firstOrNull {
            it.distributionType == ProviderRegistry.getProvider()
        }?.configs?.firstOrNull {
            it.premiumConfiguration == ProviderRegistry.premiumConfiguration
        }

        if (config != null){
            // A/B mode applies if a houston config is present or a custom AB test is set.
            val ab = config.houstonConfig != null || customAb
            a.c.a("Platforms SDK's A/B test mode is enabled: $ab")
            a.c.a("Initializing platforms SDK's: Session Tracker -> AM3G -> Advertiser -> Adjust -> TransactionManager")

            // Order follows the log line above, with Auth started last.
            config.initModules(ModuleType.SessionTracker,
                ModuleType.Am3,
                ModuleType.Advertiser,
                ModuleType.Adjust,
                ModuleType.TransactionManager,
                ModuleType.Auth)

            if (!ab){

                // if AB is not enabled directly push config into analytics
                a.c.a("no AB Test")
                a.c.a("Initializing Analytics")
                config.initModules(ModuleType.Analytics)
                a.c.a("initialization finished")
            }else{
                a.c.a("start waiting for attribution")
                // if AB enabled use attribution result to configure further
                ProviderRegistry.bus.attributionObservable
                    .subscribe({ attribution ->

                        a.c.a("attribution is ready")

                        // dispose of resources
                        bus?.dispose()

                        // Must be set before Analytics starts so Analytics gets the attributed id.
                        config.obleRia = attribution.obleRiaId
                        a.c.a("Initializing Analytics")
                        config.initModules(ModuleType.Analytics)

                        a.c.a("got obleRiaId ${attribution.obleRiaId}, going to track config to adjust")
                        (ModuleType.Adjust.moduleInitializer as AdjustApi).apply {
                            trackObleRiaId(attribution.obleRiaId, config)
                        }

                        (ModuleType.TransactionManager.moduleInitializer as TransactionManagerApi).apply {
                            setObleRiaId(attribution.obleRiaId)
                        }

                        a.c.a("initialization finished")

                    })



                // Without a custom AB test, Houston supplies the attribution. With one, an
                // external tool must supply it, bounded by a 3000 ms timer observed on the main
                // thread.
                if (!customAb){
                    a.c.a("Initializing Houston")
                    config.initModule(ModuleType.Houston)
                }else{
                    bus = Completable
                        .timer(3000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::checkPending)
                }

            }
        }
    }

    /**
     * Runs only when the timer fires undisposed.
     */
    private fun checkPending() {
        when {
            settings.isObleRiaPending -> throw RuntimeException("ObleRia value was not provided from external AB test tool")
            else -> a.c.c("ObleRia value was not provided from external AB test tool")
        }
    }

}
