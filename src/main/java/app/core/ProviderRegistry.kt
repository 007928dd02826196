package app.core

import app.attribution.AttributionRelay
import app.attribution.ObleRiaAvailability
import app.config.DistributionType
import app.config.PlanType
import app.config.RemoteConfig2
import app.init.InitConfig
import app.verification2.VerificationCallback
import io.reactivex.subjects.PublishSubject
import platform.module.ModuleType

/**
 * Holds components and configuration shared across the application.
 */
object ProviderRegistry {

    /**
     * Publish subject of [Long] values.
     *
     * @see PublishSubject
     */
    val subject: PublishSubject<Long> = PublishSubject.create<Long>()

    var store: VerificationCallback? = null

    @JvmStatic
    lateinit var infrastructureConfigProvider: InitConfig

    lateinit var configHolder: RemoteConfig2

    lateinit var premiumConfiguration: PlanType

    val bus = AttributionRelay()

    /**
     * Distribution type provider. A Google distribution is reported as OEM
     * when the OEM module is present and reports itself available.
     */
    fun getProvider() = lazyProvider.value

    /**
     * Evaluated once, on the first getProvider call. configHolder and infrastructureConfigProvider
     * must be assigned before then, or the lateinit access throws.
     */
    private val lazyProvider = lazy {
        val holder = configHolder
        val distributionType = infrastructureConfigProvider.platformSettings
        if (distributionType != DistributionType.GOOGLE) {
            return@lazy distributionType
        }
        val moduleInitializer = ModuleType.Oem.moduleInitializer
        val available = moduleInitializer?.run {
            // Uses the first config of the first distribution entry. An empty list throws here.
            initModule(AppContextHolder.app, holder.platforms[0].configs[0])
            (this as ObleRiaAvailability).isAvailable()
        } ?: false
        if (available) DistributionType.OEM else distributionType
    }
}
