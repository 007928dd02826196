package com.lorrevik.com

import android.content.Context
import app.billing.BillingManager
import app.billing.Config
import app.billing.abstraction.BillingClient
import app.billing.abstraction.BillingClientStateListener
import app.billing.abstraction.BillingResult
import app.billing.abstraction.Purchase
import app.billing.abstraction.PurchasesResult
import app.billing.abstraction.SkuDetails
import app.billing.abstraction.SkuDetailsParams
import app.billing.abstraction.SkuDetailsResponseListener
import app.billing.abstraction.type.BillingType
import app.core.AppContextHolder
import app.tracking.prefs.CommonPreferences
import app.purchase.verify.PurchaseVerifier
import app.transaction.model.PurchaseVerificationRequest
import app.verification.select.VerificationSelector
import com.brivirel.android.billing.abstraction.init.transactionService.ReadyStrategy
import com.brivirel.android.billing.gp.init.api.TMServerApi
import com.brivirel.android.transaction.manager.analytics.tracker.preferences.AnalyticsPrefsTrackerImpl
import com.brivirel.android.verification.data.Status
import com.brivirel.android.verification.data.VerificationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.tm.VerificationServer

/**
 * Purchases read from the store are synced into the database, verified with the verification
 * server stand-in, and a valid result becomes the stored subscription status.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseVerificationTest {
    private val purchases = mutableListOf(Purchase(Purchase.PurchaseState.PURCHASED, "sub.monthly", "tok-1", true,
        "com.lorrevik.com", null, "GPA.1", 1L, true))

    /** The store as the billing client reports it: the purchases above. */
    private val store = object : BillingClient {
        override val billingType: BillingType = BillingType.GooglePlayType
        override fun querySkuDetails(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
            listener.onSkuDetailsResponse(BillingResult(0, null), listOf(
                SkuDetails(null, "sub.monthly", "P1M", 9_990_000, "USD", "$9.99", 9_990_000, "")))
        override fun startConnection(listener: BillingClientStateListener) = Unit
        override suspend fun queryPurchases(skuType: BillingClient.SkuType) = PurchasesResult(0, BillingResult(0, null),
            if (skuType == BillingClient.SkuType.SUBS) purchases else emptyList())
        override fun initializeWith(readyStrategy: ReadyStrategy, block: () -> Int) = Unit
        override fun endConnection() = Unit
    }

    private lateinit var app: Context

    @Before
    fun setUp() {
        stubs.Servers.start()
        AppContextHolder.app = RuntimeEnvironment.getApplication()
        app = AppContextHolder.app
        VerificationServer.registerApp("tm-key", "0123456789abcdef")
    }

    private fun verify(encrypted: Boolean): VerificationResult = runBlocking(Dispatchers.IO) {
        val config = Config("tm-key", "0123456789abcdef", "adj", false, System.getProperty("lorrevik.tm.url")!!,
            TMServerApi(), encrypted, true, null, VerificationSelector())
        val verifier = PurchaseVerifier(config, BillingManager.getTracker(), BillingManager.validatorFactory, BillingManager.storageFactory)
        val repository = BillingManager.repository
        val items = repository.loadPurchasesDataToVerify(store, PurchaseVerificationRequest()) ?: emptyList()
        repository.handleVerificationResult(store, verifier.verifyPurchases(verifier.buildVerificationData(items)), items)
    }

    /** The stored status as the SDK reads it. */
    private fun status(key: String) = CommonPreferences.getInstance(app).preferences.getString(key, null)

    @Test
    fun purchasesAreVerifiedAsTheStoreKnowsThem() {
        val tracker = AnalyticsPrefsTrackerImpl().apply { init(app, VerificationSelector()) }

        // The server fails: nothing can be verified, the purchase is kept to verify again.
        VerificationServer.failNext(1)
        val failed = verify(encrypted = false)
        assertEquals(Status.CANNOT_VERIFY, failed.status)
        assertEquals(Status.CANNOT_VERIFY, failed.purchasesVerification!!.subscriptions.single().validationStatus)

        // The store has the purchase paid: it is valid and becomes the stored status.
        VerificationServer.recordPaid("tok-1", VerificationServer.Paid("sub.monthly", 1L, System.currentTimeMillis() + 86_400_000, false))
        val paid = verify(encrypted = true)
        val subscription = paid.purchasesVerification!!.subscriptions.single()
        assertEquals(Status.VALID, subscription.validationStatus)
        assertEquals(true, subscription.isActive)
        val sent = VerificationServer.received.single()
        assertEquals("/v2/google/verify", sent.path)
        assertEquals("tok-1", sent.body.getAsJsonArray("purchases")[0].asJsonObject["purchaseToken"].asString)
        assertEquals(Status.VALID, runBlocking(Dispatchers.IO) { BillingManager.repository.database.getPurchaseDao().findByProductId("sub.monthly") }.validationStatus)
        tracker.updateStatus(paid)
        assertEquals("Paid Monthly", status("k3"))
        assertEquals("sub.monthly", status("k1"))

        // A purchase no test recorded is not paid.
        purchases += Purchase(Purchase.PurchaseState.PURCHASED, "sub.yearly", "tok-2", true, "com.lorrevik.com", null, "GPA.2", 2L, true)
        val unpaid = verify(encrypted = false).purchasesVerification!!.subscriptions.associateBy { it.productId }
        assertEquals(Status.INVALID, unpaid.getValue("sub.yearly").validationStatus)
        assertEquals(Status.VALID, unpaid.getValue("sub.monthly").validationStatus)
    }
}
