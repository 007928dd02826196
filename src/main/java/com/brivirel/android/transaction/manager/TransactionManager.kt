/*
 * Sets up the billing and transaction module from remote config. It loads a response code definer,
 * a client factory and a server API by reflection, then builds a billing Config. On the first run
 * it wires the purchase verifier, an analytics reporter and a verification handler built through
 * ModuleFactory. It also adds three Rx subscriptions that route verification and session events to
 * consumers. Shared state lives in BillingManager, whose non-null config marks that setup already
 * happened.
 */
package com.brivirel.android.transaction.manager

import timber.log.Timber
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
import app.verification.VerificationHandler
import app.verification.select.VerificationSelector
import app.billing.Config
import app.billing.BillingManager
import app.billing.TransactionStatusConsumer
import app.billing.VerificationResultConsumer
import app.billing.VerificationSubjectHolder
import com.brivirel.android.billing.abstraction.init.api.TMServerApi
import com.brivirel.android.billing.abstraction.init.client.BillingClientFactory
import app.billing.init.codes.spi.ResponseCodeDefiner
import app.purchase.verify.PurchaseVerifier
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import com.brivirel.android.module.ModuleInitializer

object TransactionManager : ModuleInitializer {

    /**
     * Null until initModule runs. It is set on every call before the config check, even when the
     * transaction section is absent, and replaced on repeat calls.
     */
    var billingClientFactory: BillingClientFactory? = null

    /**
     * Writes through BillingManager's tracker prefs. It is called from initModule and from
     * TransactionManagerInitializer.setObleRiaId.
     */
    fun saveObleRiaId(obleRiaId: String) {
        // Stored under the key "obleRiaId", and a later call replaces the earlier value.
        BillingManager.getTracker().getPrefs().edit().putString("obleRiaId", obleRiaId)
            .apply()
    }

    /**
     * The three lookups run in a fixed order (definer, client factory, server API). The first that
     * finds no class throws MissingBillingException, so nothing after it runs, including the
     * config check.
     */
    override fun initModule(app: Application, config: RemoteConfig) {
        // Fails when no response code definer implementation is available
        findInstance<ResponseCodeDefiner>(BillingResponseCodes.definerClassNames)
        billingClientFactory = findInstance<BillingClientFactory>(BillingClientFactoryClasses.classNames)
        // Unlike the client factory, the server API is kept only locally and passed into Config.
        val tmServerApi: TMServerApi = findInstance(TMServerApiClasses.classNames)
        val trxConfig = config.transactionManager

        // Without a transactionManager section nothing is configured and no obleRia id is saved;
        // only the absent-config log runs.
        if (trxConfig != null) {
            val infrastructureConfig = ProviderRegistry.infrastructureConfigProvider
            // Server URL precedence is the lorrevik.tm.url system property, then
            // trxConfig.serverUrl, then the built-in default. For example, with no property set
            // and serverUrl null, the default is used.
            val billingConfig = Config(
                trxConfig.apiKey,
                trxConfig.apiSecretKey,
                config.adjustConfig.adjustAppToken,
                infrastructureConfig.isObleRiaPending,
                System.getProperty("lorrevik.tm.url") ?: trxConfig.serverUrl ?: "https://billing-server.example/",
                tmServerApi,
                infrastructureConfig.isFirstLaunch,
                trxConfig.needUpdateStatus,
                ProviderRegistry.store,
                VerificationSelector()
            )

            // Only the first successful call sets up config, the verifier and the subscriptions;
            // later calls only log. The obleRia id below is still saved on every call.
            if (BillingManager.config != null) {
                Timber.tag("TransactionManager").w("TransactionManager already initialized")
            } else {
                // Assigned first in this branch because the verificationToTrackSelector read below
                // uses it with !!, and it is what sends later calls to the warning branch.
                BillingManager.config = billingConfig
                BillingManager.purchaseVerifier = PurchaseVerifier(
                    billingConfig,
                    BillingManager.getTracker(),
                    BillingManager.validatorFactory,
                    BillingManager.storageFactory
                )
                // The instance is not stored; only its construction with the tracker matters here.
                AnalyticsReporter(BillingManager.getTracker())

                // The build result is cast to VerificationHandler, so whatever build returns must
                // implement it or a ClassCastException is thrown.
                val moduleFactory = ModuleFactory()
                moduleFactory.dependsOn(ModuleType.Analytics)
                moduleFactory.implementation("com.brivirel.android.transaction.manager.analytics.tracker.preferences.AnalyticsPrefsTrackerImpl")
                moduleFactory.stub(VerificationHandler.NoOpVerificationHandlerFactory())
                val analyticsPrefsTracker = moduleFactory.build() as VerificationHandler
                BillingManager.analyticsPrefsTracker = analyticsPrefsTracker
                // Initialised with AppContextHolder.app rather than the app argument, and with the
                // selector from the config just stored.
                analyticsPrefsTracker.init(AppContextHolder.app, BillingManager.config!!.verificationToTrackSelector)

                // Status updates run on the Rx io scheduler. ON_ERROR_MISSING gives this
                // subscriber no error handler of its own, so an error on the subject goes on as
                // unhandled.
                VerificationSubjectHolder.verificationSubject.observeOn(Schedulers.io())
                    .subscribe(
                        analyticsPrefsTracker::updateStatus,
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()
                    )

                // No observeOn is applied here, so TransactionStatusConsumer runs on whatever
                // thread the session stream emits on.
                SessionTracker.getInstance().sessionEvents
                    .subscribe(TransactionStatusConsumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())

                // A second subscription to the same verification subject, delivering results to
                // VerificationResultConsumer on the Android main thread.
                VerificationSubjectHolder.verificationSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VerificationResultConsumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            }

            // A null or empty obleRia skips the write and leaves any earlier stored id.
            val obleRia = config.obleRia
            if (!obleRia.isNullOrEmpty()) {
                saveObleRiaId(obleRia)
            }
        } else {
            // Only logs. billingClientFactory was already set above, and BillingManager stays
            // unconfigured.
            ModuleType.TransactionManager.logModuleConfigAbsent()
        }
    }

    // Instantiates the first class from the list that can be loaded
    private inline fun <reified T> findInstance(names: Iterable<String>): T {
        // Names are tried in iteration order. Any Exception from loading or from the no-argument
        // constructor moves on to the next name; for example, with A absent and B present, B is
        // returned.
        for (name in names) {
            val instance = try {
                Class.forName(name).newInstance()
            } catch (e: Exception) {
                Timber.d("No $name class founded")
                continue
            }
            // Because T is reified, this cast is checked. A loaded class of the wrong type throws
            // ClassCastException, which the catch above does not cover.
            return instance as T
        }
        // Reached only when every name fails, including when the list is empty.
        val error = MissingBillingException()
        Timber.e(error)
        throw error
    }
}
