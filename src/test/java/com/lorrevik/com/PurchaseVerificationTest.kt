/*
 * Drives purchase verification rounds by hand: a billing client connected to BillingStore, a
 * PurchaseVerifier built from an explicit Config, and BillingManager's repository, which loads the
 * purchases to verify and records the results. setUp must run first, because verify needs the
 * servers, the app context and a connected client. The test runs a failing round and then a
 * succeeding one. It checks each result, the request the server received, the database row and the
 * preferences the tracker writes.
 */
package com.lorrevik.com

import android.content.Context
import app.billing.BillingManager
import app.billing.Config
import app.billing.abstraction.BillingClientStateListener
import app.billing.abstraction.BillingResult
import app.billing.abstraction.Purchase
import app.billing.abstraction.PurchasesResponseListener
import app.billing.impl.BillingClientWrapper
import app.core.AppContextHolder
import app.tracking.prefs.CommonPreferences
import app.purchase.verify.PurchaseVerifier
import app.transaction.model.PurchaseVerificationRequest
import app.verification.select.VerificationSelector
import com.brivirel.android.billing.gp.init.api.TMServerApi
import com.brivirel.android.transaction.manager.analytics.tracker.preferences.AnalyticsPrefsTrackerImpl
import com.brivirel.android.verification.data.Status
import com.brivirel.android.verification.data.VerificationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.billing.BillingStore
import stubs.tm.VerificationServer

/**
 * Purchases read from the billing store through the app's billing client are synced into the database,
 * verified with the verification server stand-in, and a valid result becomes the stored subscription status.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseVerificationTest {
    private lateinit var app: Context
    private lateinit var store: BillingClientWrapper

    @Before
    fun setUp() {
        stubs.Servers.start()
        // AppContextHolder.app is set before anything reads the application through it, and app
        // then holds the same object.
        AppContextHolder.app = RuntimeEnvironment.getApplication()
        app = AppContextHolder.app
        BillingStore.start(RuntimeEnvironment.getApplication())
        // The same two values are passed to Config in verify.
        VerificationServer.registerApp("tm-key", "0123456789abcdef")
        // The purchases listener does nothing; the test only needs the client object, which is
        // handed to the repository.
        store = BillingClientWrapper(app, object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) = Unit
        })
        // connected is set from the setup callback, and waitUntil lets the app run until it is
        // true; any response code other than 0 leaves it false, so the assert fails.
        var connected = false
        store.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) { connected = billingResult.responseCode == 0 }
            override fun onBillingServiceDisconnected() = Unit
        })
        assertTrue(AppStart.waitUntil { connected })
    }

    /** One round as the service runs it, off the main thread, whose looper delivers the client's answers. */
    private fun verify(encrypted: Boolean): VerificationResult {
        // Only encrypted differs between rounds; the URL comes from the lorrevik.tm.url system
        // property, and the !! throws at once when it is unset.
        val config = Config("tm-key", "0123456789abcdef", "adj", false, System.getProperty("lorrevik.tm.url")!!,
            TMServerApi(), encrypted, true, null, VerificationSelector())
        val verifier = PurchaseVerifier(config, BillingManager.getTracker(), BillingManager.validatorFactory, BillingManager.storageFactory)
        val repository = BillingManager.repository
        // runBlocking awaits only after waitUntil reports completion, so the main thread never
        // blocks while the round still needs its looper.
        val round = GlobalScope.async(Dispatchers.IO) {
            // A null answer from the load is treated as no purchases to verify.
            val items = repository.loadPurchasesDataToVerify(store, PurchaseVerificationRequest()) ?: emptyList()
            repository.handleVerificationResult(store, verifier.verifyPurchases(verifier.buildVerificationData(items)), items)
        }
        assertTrue(AppStart.waitUntil { round.isCompleted })
        return runBlocking { round.await() }
    }

    /** The stored status as the SDK reads it. */
    private fun status(key: String) = CommonPreferences.getInstance(app).preferences.getString(key, null)

    @Test
    fun purchasesAreVerifiedAsTheStoreKnowsThem() {
        val tracker = AnalyticsPrefsTrackerImpl().apply { init(app, VerificationSelector()) }
        val monthly = "android.rec.grpa.notrial.monthly.2_99"
        val token = BillingStore.own(monthly)

        // The server fails: nothing can be verified, the purchase is kept to verify again.
        VerificationServer.failNext(1)
        // failNext(1) makes one request fail, so this round ends as CANNOT_VERIFY for the
        // purchase.
        val failed = verify(encrypted = false)
        assertEquals(Status.CANNOT_VERIFY, failed.status)
        assertEquals(Status.CANNOT_VERIFY, failed.purchasesVerification!!.subscriptions.single().validationStatus)

        // The store owns the purchase: it is valid and becomes the stored status.
        val paid = verify(encrypted = true)
        // single() also checks that exactly one subscription was verified.
        val subscription = paid.purchasesVerification!!.subscriptions.single()
        assertEquals(Status.VALID, subscription.validationStatus)
        assertEquals(true, subscription.isActive)
        // single() fails unless exactly one request is recorded at this point.
        val sent = VerificationServer.received.single()
        assertEquals("/v2/google/verify", sent.path)
        // The token BillingStore issued in own is the one sent as the first purchase's
        // purchaseToken.
        assertEquals(token, sent.body.getAsJsonArray("purchases")[0].asJsonObject["purchaseToken"].asString)
        // The database row for the product is VALID too, so the result was stored and not only
        // returned.
        assertEquals(Status.VALID, runBlocking(Dispatchers.IO) { BillingManager.repository.database.getPurchaseDao().findByProductId(monthly) }.validationStatus)
        // updateStatus is given the valid result, and the k3 and k1 reads that follow go through
        // CommonPreferences, as status() does.
        tracker.updateStatus(paid)
        assertEquals("Paid Monthly", status("k3"))
        assertEquals(monthly, status("k1"))
    }
}
