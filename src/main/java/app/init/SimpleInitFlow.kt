/*
 * Non-A/B initialization: it picks the config for the current provider and premium configuration
 * and starts only Session Tracker, Adjust and TransactionManager, with no attribution wait,
 * Houston or Analytics.
 */
package app.init

import timber.log.Timber
import app.core.ProviderRegistry
import app.config.RemoteConfig2
import app.config.RemoteConfig
import platform.module.ModuleType
import app.util.initModules
import app.util.isValid

internal class SimpleInitFlow : BaseInitFlow() {

    override fun init(configHolder: RemoteConfig2) {

        Timber.d("SimpleInitFlow begin")

        // An invalid holder throws before any lookup.
        if (!configHolder.isValid()){
            throw RuntimeException("Platforms config not valid!")
        }

        val config: RemoteConfig? = configHolder.platforms.firstOrNull {
            it.distributionType == ProviderRegistry.getProvider()
        }?.configs?.firstOrNull {
            it.premiumConfiguration == ProviderRegistry.premiumConfiguration
        }

        Timber.d("Platforms SDK's A/B test mode is enabled: false")

        // If no platform or premium configuration matches, the flow finishes without starting
        // anything.
        if (config != null){
            Timber.d("Initializing platforms SDK's: Session Tracker -> Adjust -> TransactionManager")
            config.initModules(ModuleType.SessionTracker,
                ModuleType.Adjust,
                ModuleType.TransactionManager)
        }
    }
}
