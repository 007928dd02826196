package com.brivirel.android.transaction.manager

import android.app.Application
import app.core.AppContextHolder
import app.core.ProviderRegistry
import billing.api.loader.MissingBillingException
import billing.api.loader.server.TMServerApiClasses
import billing.api.loader.client.BillingClientFactoryClasses
import app.billing.init.codes.BillingResponseCodes
import app.config.RemoteConfig
import platform.module.ModuleFactory
import platform.module.ModuleType
import app.session.SessionTracker
import app.platform.core.transaction.manager.analytics.reporter.AnalyticsReporter
import app.platform.core.transaction.manager.analytics.tracker.preferences.AnalyticsPrefsTracker
import app.platform.core.transaction.manager.analytics.tracker.preferences.stub.AnalyticsPrefsTrackerStub
import app.billing.BillingConfig
import app.billing.BillingManager
import app.billing.TransactionStatusConsumer
import app.billing.VerificationResultConsumer
import app.billing.VerificationSubjectHolder
import app.purchase.verify.PurchaseVerifier
import com.brivirel.android.billing.abstraction.init.api.TMServerApi
import com.brivirel.android.billing.abstraction.init.client.BillingClientFactory
import com.brivirel.android.billing.abstraction.init.codes.ResponseCodeDefiner
import com.brivirel.android.module.ModuleInitializer

object TransactionManager : ModuleInitializer {

    /**
     * Stays null until initModule runs; it is set before the config check, so it is assigned even
     * without a transactionManager section.
     */
    var billingClientFactory: BillingClientFactory? = null

    fun saveObleRiaId(obleRiaId: String) {
        // Stored under the key "obleRiaId", and a later call replaces the earlier value.
        BillingManager.tracker.prefs.edit().putString("obleRiaId", obleRiaId)
            .apply()
    }

    override fun initModule(app: Application, config: RemoteConfig) {
        // Fails when no response code definer implementation is available
        findInstance<ResponseCodeDefiner>(BillingResponseCodes.classNames)
        // All three lookups run before the config check, so a missing implementation throws
        // MissingBillingException even when the transactionManager section is absent.
        billingClientFactory = findInstance<BillingClientFactory>(BillingClientFactoryClasses.classNames)
        val tmServerApi: TMServerApi = findInstance(TMServerApiClasses.classNames)
        val trxConfig = config.transactionManager

        if (trxConfig != null) {
            val infrastructureConfig = ProviderRegistry.getInfrastructureConfigProvider()
            // When serverUrl is null, the built-in default URL is used.
            val billingConfig = BillingConfig(
                trxConfig.apiKey,
                trxConfig.apiSecretKey,
                config.adjustConfig.adjustAppToken,
                infrastructureConfig.isObleRiaPending(),
                trxConfig.serverUrl ?: "https://billing-server.example/",
                tmServerApi,
                infrastructureConfig.isFirstLaunch(),
                trxConfig.needUpdateStatus,
                ProviderRegistry.store,
                infrastructureConfig.getVerificationToTrackSelector()
            )

            // Only the first successful call sets up config, the verifier and the subscriptions;
            // later calls only log. The obleRia id below is still saved on every call.
            if (BillingManager.config != null) {
                a0.a.a.b("TransactionManager").c("TransactionManager already initialized")
            } else {
                BillingManager.config = billingConfig
                BillingManager.purchaseVerifier = PurchaseVerifier(
                    billingConfig,
                    BillingManager.tracker,
                    BillingManager.transactionState,
                    BillingManager.transactionDatabase
                )
                AnalyticsReporter(BillingManager.tracker)

                val moduleFactory = ModuleFactory()
                moduleFactory.dependsOn(ModuleType.Analytics)
                moduleFactory.implementation("com.brivirel.android.transaction.manager.analytics.tracker.preferences.AnalyticsPrefsTrackerImpl")
                moduleFactory.stub(AnalyticsPrefsTrackerStub())
                // The tracker is stored before init and before the subscription below, which
                // refers to it through BillingManager.
                val analyticsPrefsTracker = moduleFactory.build() as AnalyticsPrefsTracker
                BillingManager.analyticsPrefsTracker = analyticsPrefsTracker
                // The non-null assertion holds because config was assigned a few lines above in
                // this same branch.
                analyticsPrefsTracker.init(AppContextHolder.app, BillingManager.config!!.verificationToTrackSelector)

                // The same subject gets two independent subscriptions: this one feeds analytics,
                // and the one below feeds VerificationResultConsumer.
                VerificationSubjectHolder.verificationSubject.j(s.b.a0.a.c_4)
                    .m(
                        BillingManager.analyticsPrefsTracker::trackVerificationResult,
                        s.b.x.b.a.e,
                        s.b.x.b.a.c,
                        s.b.x.b.a.d
                    )

                SessionTracker.getInstance().sessionEvents
                    .m(TransactionStatusConsumer::handleSessionEvent, s.b.x.b.a.e, s.b.x.b.a.c, s.b.x.b.a.d)

                VerificationSubjectHolder.verificationSubject.j(s.b.t.a.a.a())
                    .m(VerificationResultConsumer::handleVerificationResult, s.b.x.b.a.e, s.b.x.b.a.c, s.b.x.b.a.d)
            }

            val obleRia = config.obleRia
            // A null or empty id is skipped, so a blank value never replaces a stored one.
            if (!obleRia.isNullOrEmpty()) {
                saveObleRiaId(obleRia)
            }
        } else {
            ModuleType.TransactionManager.logModuleConfigAbsent()
        }
    }

    // Instantiates the first class from the list that can be loaded
    private inline fun <reified T> findInstance(names: Iterable<String>): T {
        // Names are tried in list order, and the first one that loads and instantiates wins.
        for (name in names) {
            val instance = try {
                // This needs an accessible no-argument constructor; any exception, such as a
                // missing class, moves on to the next name.
                Class.forName(name).newInstance()
            } catch (e: Exception) {
                a0.a.a.c.a("No $name class founded")
                continue
            }
            // The cast is outside the try, so a class of the wrong type throws ClassCastException
            // instead of falling through to the next name.
            return instance as T
        }
        // Reached on an empty list or when every name failed; the error is logged before it is
        // thrown.
        val error = MissingBillingException()
        a0.a.a.a(error)
        throw error
    }
}
