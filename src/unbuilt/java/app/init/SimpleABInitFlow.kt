package app.init

import a0.a.a
import app.core.ProviderRegistry
import app.config.ConfigHolder
import app.config.RemoteConfig
import app.ext.AdjustApi
import app.ext.TransactionManagerApi
import platform.module.ModuleType
import app.util.initModule
import app.util.initModules
import app.util.isValid

/**
 * Follows the A/B path of DefaultInitFlow, but without Analytics, Am3, Advertiser or Auth, and
 * with no timeout.
 */
class SimpleABInitFlow : BaseInitFlow() {
    override fun init(configHolder: ConfigHolder) {
        a.c.a("SimpleABInitFlow begin")
        if (!configHolder.isValid()) {
            throw RuntimeException("Platforms config not valid!")
        }

        val config: RemoteConfig? = configHolder.platformDistributionConfigs.firstOrNull {
            it.distributionType == ProviderRegistry.getProvider()
        }?.configs?.firstOrNull {
            it.premiumConfiguration == ProviderRegistry.premiumConfiguration
        }

        if (config != null) {
            // Without a houston config no module starts at all, not even SessionTracker.
            if (config.houstonConfig == null) {
                a.c.c("Platforms SDK's A/B test mode is not enabled, please provide houston config in platforms json")
                return
            }
            a.c.a("Initializing platforms SDK's: Session Tracker -> Adjust -> TransactionManager")
            config.initModules(ModuleType.SessionTracker,
                ModuleType.Adjust,
                ModuleType.TransactionManager)

            a.c.a("start waiting for attribution")
            // if AB enabled use attribution result to configure further
            val bus = ProviderRegistry.bus.attributionObservable
            // Subscribes before Houston is started. The callback hands the ld track id to the
            // config, Adjust and TransactionManager.
            bus.subscribe({ attribution ->

                a.c.a("attribution is ready")

                // Set before trackObleRiaId, which receives this same config.
                config.obleRia = attribution.obleRiaId

                a.c.a("got obleRiaId ${attribution.obleRiaId}, going to track it to adjust")
                (ModuleType.Adjust.moduleInitializer as AdjustApi).apply {
                    trackObleRiaId(attribution.obleRiaId, config)
                }

                (ModuleType.TransactionManager.moduleInitializer as TransactionManagerApi).apply {
                    setObleRiaId(attribution.obleRiaId)
                }

                a.c.a("initialization finished")
            })
            a.c.a("Initializing Houston")
            config.initModule(ModuleType.Houston)
        }
    }
}
