package platform.module

import com.brivirel.android.module.ModuleInitializer

/**
 * The SDK's modules, each started by the initializer class it names. A module whose class is not in the
 * build has no initializer, and the init flows skip it.
 */
enum class ModuleType(private val initializerClass: String) {
    SessionTracker("com.brivirel.android.sessiontracker.SessionTrackerModuleInitializer"),
    Am3("com.brivirel.am3.Am3ModuleInitializer"),
    Advertiser("com.brivirel.android.advertiser.AdvertiserModuleInitializer"),
    Adjust("com.brivirel.android.AdjustInitModule"),
    TransactionManager("com.brivirel.android.transaction.manager.TransactionManagerInitializer"),
    Auth("com.brivirel.android.auth.AuthModuleInitializer"),
    Analytics("com.brivirel.android.AnalyticsModuleInitializer"),
    Houston("com.brivirel.android.houston.HoustonModule"),
    Oem("com.brivirel.android.oem.OemModuleInitializer");

    /** One instance per module, created on first use; null when the module is not in the build. */
    val moduleInitializer: ModuleInitializer? by lazy {
        ModuleFactory().implementation(initializerClass).build() as ModuleInitializer?
    }

    fun logModuleConfigAbsent() {
        timber.log.Timber.w("$name module config is absent in platforms config, module is not initialized")
    }
}
