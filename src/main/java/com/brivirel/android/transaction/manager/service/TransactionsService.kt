/*
 * Checks the device's stored purchases against a verification server and retries on failure while
 * the app stays on screen. onCreate builds a billing client and a ready strategy from a factory
 * loaded once per process, and onStartCommand starts the client with that strategy, which calls
 * back into this service through the method references passed to it. checkPurchases runs either a
 * verification sync or a tracking upload in a coroutine. A failure is thrown on purpose so the
 * coroutine's exception handler schedules another attempt through a shared Handler that restarts
 * the service. The service stops itself when the job ends other than by cancellation.
 */
package com.brivirel.android.transaction.manager.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import app.core.AppContextHolder
import app.billing.abstraction.BillingClient
import app.billing.abstraction.BillingResult
import app.billing.abstraction.Purchase
import app.billing.abstraction.PurchasesResponseListener
import billing.api.loader.MissingBillingException
import com.brivirel.android.billing.abstraction.init.transactionService.ReadyStrategy
import app.billing.init.transaction.ReadyStrategyFactories
import com.brivirel.android.billing.abstraction.init.transactionService.ReadyStrategyFactory
import app.session.SessionTracker
import com.brivirel.android.transaction.manager.TransactionManager
import app.billing.BillingManager
import app.billing.VerificationSubjectHolder
import app.mapping.asPurchaseData
import app.mapping.asPurchaseItem
import app.transaction.model.PurchaseVerificationRequest
import app.transaction.model.data.PurchaseItem
import app.transaction.model.data.VerificationInput
import app.purchase.store.PurchaseDao
import com.brivirel.android.transaction.manager.prefs.Preferences
import com.brivirel.android.verification.data.PurchasesVerification
import com.brivirel.android.verification.data.Status
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

internal class TransactionsService : Service() {

    companion object {
        private const val TAG = "TransactionManager"
        private const val BILLING_ATTEMPT_EXTRA = "attempt"
        private const val UPDATE_STATUS_EXTRA = "update_status"
        private const val TM_SYNCED = "tm_synced"

        /**
         * Lives in the companion, so every service instance shares it; removing its callbacks also
         * drops attempts posted by earlier instances.
         */
        private val handler = Handler()

        /**
         * Resolved once when the companion is initialised; if no factory can be loaded, the
         * exception from loadFactory propagates out of that initialisation.
         */
        private val readyStrategyFactory = loadFactory()

        // Instantiates the first available ready strategy factory implementation
        private fun loadFactory(): ReadyStrategyFactory {
            // Names are tried in order and the first class that can be instantiated wins; any
            // exception from lookup or construction only skips to the next name.
            for (factoryClassName in ReadyStrategyFactories.factoryClassNames) {
                val factory = try {
                    Class.forName(factoryClassName).newInstance()
                } catch (e: Exception) {
                    Timber.d("No $factoryClassName class founded")
                    continue
                }
                // The cast is outside the try, so a class of the wrong type fails here instead of
                // being skipped.
                return factory as ReadyStrategyFactory
            }
            val exception = MissingBillingException()
            Timber.e(exception)
            throw exception
        }
    }

    /**
     * Chooses syncPurchases when true and trackPurchases when false; it is overwritten by every
     * start intent that is not null.
     */
    private var updateStatus = false
    private var checkJob: Job? = null
    /**
     * Set by the strategy and consumed after tracking or verification, which then runs
     * checkPurchases once more.
     */
    private var repeatRequested = false
    /**
     * Written only through rewriteAttemptCount; scheduleNextAttempt stops retrying once it reaches
     * 10.
     */
    private var attemptCount = 0
    private lateinit var billingClient: BillingClient
    private lateinit var webClient: PurchaseVerificationRequest
    private lateinit var readyStrategy: ReadyStrategy

    private val billingRepository by lazy { BillingManager.repository }

    private val preferences by lazy { Preferences(this) }

    private val purchasesListener = PurchasesUpdatedListener()

    override fun onCreate() {
        super.onCreate()
        Timber.tag(TAG).d("TransactionsService: onCreate")
        // The `!!` requires TransactionManager to have set its factory before the service is
        // created.
        billingClient = TransactionManager.billingClientFactory!!.create(
            this,
            purchasesListener
        )
        webClient = PurchaseVerificationRequest()
        // The strategy decides when each of these callbacks runs; the service only supplies them.
        readyStrategy = readyStrategyFactory.create(
            billingClient,
            ::setRepeating,
            ::cancelScheduledAttempt,
            ::checkPurchases,
            ::rewriteAttemptCount,
            ::scheduleNextAttempt,
            ::stopCheckPurchasesJob,
            TAG
        )
    }

    /**
     * A null intent keeps the previous updateStatus and starts from attempt 0;
     * START_REDELIVER_INTENT makes the system resend the last intent after a kill, so the attempt
     * number survives.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            updateStatus = it.extras?.getBoolean(UPDATE_STATUS_EXTRA) ?: false
        }
        billingClient.initializeWith(readyStrategy) {
            intent?.getIntExtra(BILLING_ATTEMPT_EXTRA, 0) ?: 0
        }
        return START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        Timber.tag(TAG).d("TransactionsService: onDestroy")
        billingClient.endConnection()
        super.onDestroy()
    }

    private fun setRepeating() {
        repeatRequested = true
    }

    /**
     * Passing null removes every pending callback on the shared handler, including any queued
     * AttemptRunnable.
     */
    private fun cancelScheduledAttempt() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun rewriteAttemptCount(count: Int) {
        attemptCount = count
    }

    private fun stopCheckPurchasesJob() {
        checkJob?.cancel()
    }

    /**
     * Only one attempt is ever pending because older ones are cleared first.
     */
    private fun scheduleNextAttempt() {
        handler.removeCallbacksAndMessages(null)
        Timber.tag(TAG)
            .d("TransactionsService: scheduleNextAttempt $attemptCount")

        val sessionTrackerFacade = SessionTracker.getInstance()
        // Stops retrying when the app is off screen or after the tenth attempt.
        if (sessionTrackerFacade.isOnScreen.not() || attemptCount >= 10) {
            Timber.tag(TAG)
                .d("TransactionsService: App is not on screen or attempts count ended. Cancel attempts.")
            return
        }
        // The first two retries wait 2 seconds and later ones 15: with attemptCount 1 the next
        // attempt is 2 after 2000 ms, and with attemptCount 2 the next is 3 after 15000 ms.
        handler.postDelayed(
            AttemptRunnable(attemptCount + 1, updateStatus),
            if (attemptCount + 1 < 3) 2000L else 15000L
        )
        Timber.tag(TAG).d("TransactionsService: Next attempt is scheduled")
    }

    private fun checkPurchases() {
        // Cancelling the previous job keeps at most one check running; checkJob still points at a
        // running job when this is called from inside it.
        checkJob?.cancel()
        // Every uncaught throwable, including the IllegalStateExceptions thrown deliberately
        // below, leads to a retry.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Timber.tag(TAG)
                .d("TransactionsService: handle exception $throwable")
            scheduleNextAttempt()
        }
        val job = billingRepository.launch(exceptionHandler) {
            if (updateStatus) {
                syncPurchases()
            } else {
                trackPurchases()
            }
        }
        // Jobs cancelled by a newer checkPurchases or by stopCheckPurchasesJob leave the service
        // running; a job that ends any other way stops it.
        job.invokeOnCompletion { if (it !is CancellationException) stopSelf() }
        checkJob = job
    }

    private suspend fun trackPurchases() {
        Timber.tag(TAG).d("TransactionsService: try to track purchases")
        // Null means there is nothing to track, and the method then ends without error.
        val invalidPurchases: List<PurchaseItem>? = billingRepository.loadPurchasesDataToTrack(billingClient)
        if (invalidPurchases == null) {
            Timber.tag(TAG).d("TransactionsService: no need to track purchases")
        } else {
            val serverClient = BillingManager.purchaseVerifier!!
            // A thrown exception counts the same as a rejected upload.
            val result: Boolean = try {
                val inputData = serverClient.buildVerificationData(invalidPurchases)
                serverClient.sendPurchases(inputData)
            } catch (e: Exception) {
                Timber.tag(TAG).d("Send purchases request failed ${e.message}")
                false
            }
            Timber.tag(TAG).d("TransactionsService: result of track purchases $result")
            if (result) {
                // Replace the stored purchases with the tracked ones
                val purchaseDao = billingRepository.database.getPurchaseDao() as PurchaseDao
                // The delete runs in its own transaction, and the finally block ends it and
                // returns the statement even if the delete fails, so the table is cleared before
                // the tracked items are inserted.
                purchaseDao.database.assertNotSuspendingTransaction()
                val statement = purchaseDao.deleteAllStatement.acquire()
                purchaseDao.database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    purchaseDao.database.setTransactionSuccessful()
                } finally {
                    purchaseDao.database.endTransaction()
                    purchaseDao.deleteAllStatement.release(statement)
                }
                invalidPurchases.map {
                    it.asPurchaseData()
                }.run {
                    billingRepository.database.getPurchaseDao().insertPurchases(this)
                }
            }
            // The repeat is launched before a failure is thrown, so a requested repeat happens
            // even when this upload failed.
            if (repeatRequested) {
                repeatRequested = false
                Timber.tag(TAG)
                    .d("TransactionsService: need repeat sending purchases")
                checkPurchases()
            }
            // Throwing hands control to the exception handler in checkPurchases, which schedules
            // the next attempt.
            if (result.not()) {
                Timber.tag(TAG)
                    .d("TransactionsService: Repeat sending purchases: reason: failed request")
                throw IllegalStateException("Repeat send purchases")
            }
        }
    }

    private suspend fun verify(purchases: List<PurchaseItem>) {
        val serverClient = BillingManager.purchaseVerifier!!

        // A failed request falls back to an empty VerificationInput, which is still passed to
        // handleVerificationResult and published.
        val response: VerificationInput = try {
            val inputData = serverClient.buildVerificationData(purchases)
            serverClient.verifyPurchases(inputData)
        } catch (e: Exception) {
            Timber.tag(TAG).d("Verification failed ${e.message}")
            VerificationInput()
        }

        val result = billingRepository.handleVerificationResult(billingClient, response, purchases)

        // The result is published on the Default dispatcher, and join makes verify wait for it
        // before it decides whether to retry.
        val sendResultJob = billingRepository.launch(Dispatchers.Default) {
            VerificationSubjectHolder.verificationSubject.onNext(result)
            if (repeatRequested) {
                repeatRequested = false
                Timber.tag(TAG)
                    .d("TransactionsService: need repeat verification")
                checkPurchases()
            }
        }
        sendResultJob.join()

        // Only a VALID result whose items contain no CANNOT_VERIFY entry counts as finished. For
        // example, VALID with one in-app item at CANNOT_VERIFY still falls through to the throw
        // and is retried.
        if (result.status == Status.VALID) {
            val purchasesVerification = result.purchasesVerification
            if (purchasesVerification == null || !hasCannotVerifyStatus(purchasesVerification)) {
                return
            }
        }
        val verification = result.purchasesVerification
        Timber.tag(TAG)
            .d(
                "TransactionsService: Repeat verification: reason: status = ${result.status.name}" +
                    " purchase has cannotVerifyStatus = " +
                    "${verification != null && hasCannotVerifyStatus(verification)}"
            )
        throw IllegalStateException("Repeat verification")
    }

    /**
     * True when any subscription or in-app entry has the status CANNOT_VERIFY.
     */
    private fun hasCannotVerifyStatus(purchasesVerification: PurchasesVerification): Boolean {
        val verifiedSubscriptions =
            purchasesVerification.subscriptions.find { it.validationStatus == Status.CANNOT_VERIFY }
        val verifiedInApps =
            purchasesVerification.inapps.find { it.validationStatus == Status.CANNOT_VERIFY }
        return verifiedSubscriptions != null || verifiedInApps != null
    }

    private suspend fun syncPurchases() {
        Timber.tag(TAG).d("TransactionsService: try to verify purchases")
        val purchases = billingRepository.loadPurchasesDataToVerify(billingClient, webClient)

        // Verification is skipped only when the repository returns nothing and no verification is
        // pending.
        if (purchases == null && BillingManager.getPendingVerification() == null) {
            // Mapping first does not change the count, so this is true exactly when the DAO
            // returns at least one stored purchase.
            val hasSyncedPurchases = billingRepository.database.getPurchaseDao().getPurchases().map {
                it.run {
                    asPurchaseItem()
                }
            }.isNotEmpty()
            if (hasSyncedPurchases || preferences.getSharedPreferences().getBoolean(
                    TM_SYNCED,
                    false
                )
            ) {
                Timber.tag(TAG)
                    .d("TransactionsService: No need to verify purchases")

                preferences.getSharedPreferences().edit().putBoolean(
                    TM_SYNCED,
                    true
                ).apply()
            } else {
                Timber.tag(TAG)
                    .d("TransactionsService: Handle undefined verification result on first sync")

                // On a first sync with nothing stored, an empty result is still published so
                // subscribers receive an answer.
                handleUndefinedVerificationResult()

                preferences.getSharedPreferences().edit().putBoolean(
                    TM_SYNCED,
                    true
                ).apply()
            }
        } else {
            // A null list is verified as empty because a pending verification alone is reason
            // enough. If verify throws, the synced flag is not written.
            verify(purchases ?: emptyList())

            preferences.getSharedPreferences().edit().putBoolean(
                TM_SYNCED,
                true
            ).apply()
        }
    }

    /**
     * Builds the result from an empty input and an empty purchase list.
     */
    private suspend fun handleUndefinedVerificationResult() {
        val purchasesVerifiedLong = billingRepository.handleVerificationResult(
            billingClient,
            VerificationInput(),
            emptyList()
        )
        VerificationSubjectHolder.verificationSubject.onNext(purchasesVerifiedLong)
    }

    /**
     * Captures the attempt number and mode when it is scheduled, because it runs after a delay and
     * may outlive the service instance.
     */
    class AttemptRunnable(
        private val attempt: Int,
        private val updateStatus: Boolean
    ) : Runnable {
        override fun run() {
            // Rechecked here because the app may have left the screen during the delay.
            if (SessionTracker.getInstance().isOnScreen.not()) {
                Timber.tag(TAG)
                    .d("TransactionsService: App is not on screen. Cancel attempts.")
                return
            }

            // Uses the application context, since the service that posted this runnable may
            // already be destroyed.
            val intent = Intent(AppContextHolder.app, TransactionsService::class.java)
            intent.putExtra(BILLING_ATTEMPT_EXTRA, attempt)
            intent.putExtra(UPDATE_STATUS_EXTRA, updateStatus)
            AppContextHolder.app.startService(intent)
        }
    }

    /**
     * Ignores query results; purchases are loaded through the repository instead.
     */
    class PurchasesUpdatedListener : PurchasesResponseListener {
        override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
            // no-op
        }
    }

}
