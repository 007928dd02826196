/*
 * A/B-only initialization: it picks the provider's config entry, requires a Houston config, starts
 * Session Tracker, Adjust and TransactionManager, and subscribes to attributions before
 * initializing Houston. Each attribution stores its id on the config and forwards it to Adjust and
 * TransactionManager when their initializers support it. Unlike DefaultInitFlow, it never
 * initializes Analytics.
 */
package app.init

import timber.log.Timber
import app.core.ProviderRegistry
import app.config.RemoteConfig2
import app.config.RemoteConfig
import app.attribution.ObleRiaListener
import app.attribution.ObleRiaIdSetter
import platform.module.ModuleType
import app.util.initModule
import app.util.initModules
import app.util.isValid

class SimpleABInitFlow : BaseInitFlow() {
    override fun init(configHolder: RemoteConfig2) {
        Timber.d("SimpleABInitFlow begin")
        // An invalid holder aborts with a RuntimeException.
        if (!configHolder.isValid()) {
            throw RuntimeException("Platforms config not valid!")
        }

        // First matching platform, then first matching premium configuration; null means nothing
        // is started.
        val config: RemoteConfig? = configHolder.platforms.firstOrNull {
            it.distributionType == ProviderRegistry.getProvider()
        }?.configs?.firstOrNull {
            it.premiumConfiguration == ProviderRegistry.premiumConfiguration
        }

        if (config != null) {
            // Without a Houston config no module is started; the flow only warns and returns.
            if (config.houstonConfig == null) {
                Timber.w("Platforms SDK's A/B test mode is not enabled, please provide houston config in platforms json")
                return
            }
            Timber.d("Initializing platforms SDK's: Session Tracker -> Adjust -> TransactionManager")
            config.initModules(ModuleType.SessionTracker,
                ModuleType.Adjust,
                ModuleType.TransactionManager)

            Timber.d("start waiting for attribution")
            // if AB enabled use attribution result to configure further
            val bus = ProviderRegistry.bus.attributions
            // The subscription is set up before Houston is initialized below.
            bus.subscribe({ attribution ->

                Timber.d("attribution is ready")

                // Set before trackObleRiaId, which receives this same config.
                config.obleRia = attribution.obleRiaId

                Timber.d("got obleRiaId ${attribution.obleRiaId}, going to track it to adjust")
                (ModuleType.Adjust.moduleInitializer as? ObleRiaListener)?.apply {
                    trackObleRiaId(attribution.obleRiaId, config)
                }

                (ModuleType.TransactionManager.moduleInitializer as? ObleRiaIdSetter)?.apply {
                    setObleRiaId(attribution.obleRiaId)
                }

                Timber.d("initialization finished")
            })
            Timber.d("Initializing Houston")
            config.initModule(ModuleType.Houston)
        }
    }
}
