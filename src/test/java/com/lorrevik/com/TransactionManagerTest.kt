package com.lorrevik.com

import android.content.Context
import android.content.Intent
import app.billing.BillingManager
import app.tracking.prefs.CommonPreferences
import app.session.SessionTracker
import app.billing.abstraction.BillingClient
import app.billing.abstraction.BillingClientStateListener
import app.billing.abstraction.BillingResult
import app.billing.abstraction.Purchase
import app.billing.abstraction.PurchasesResponseListener
import app.billing.abstraction.PurchasesResult
import app.billing.abstraction.SkuDetails
import app.billing.abstraction.SkuDetailsParams
import app.billing.abstraction.SkuDetailsResponseListener
import app.billing.abstraction.type.BillingType
import com.brivirel.android.billing.abstraction.init.client.BillingClientFactory
import com.brivirel.android.billing.abstraction.init.transactionService.ReadyStrategy
import com.brivirel.android.transaction.manager.TransactionManager
import com.brivirel.android.transaction.manager.service.TransactionsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.brivirel.android.verification.data.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.tm.VerificationServer

/**
 * From the app's start: the transaction manager starts, a session start syncs the store's purchases,
 * verifies them with the verification server stand-in (retrying when it fails) and stores the status.
 */
@RunWith(RobolectricTestRunner::class)
class TransactionManagerTest {
    /** The store's side of the billing client: one bought monthly subscription. */
    private val store = object : BillingClient {
        var connected = false
        override val billingType: BillingType = BillingType.GooglePlayType
        override fun querySkuDetails(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
            listener.onSkuDetailsResponse(BillingResult(0, null), listOf(
                SkuDetails(null, "sub.monthly", "P1M", 9_990_000, "USD", "$9.99", 9_990_000, "")))
        override fun startConnection(listener: BillingClientStateListener) {
            connected = true
            listener.onBillingSetupFinished(BillingResult(0, null))
        }
        override suspend fun queryPurchases(skuType: BillingClient.SkuType) = PurchasesResult(0, BillingResult(0, null),
            if (skuType == BillingClient.SkuType.SUBS) listOf(Purchase(Purchase.PurchaseState.PURCHASED, "sub.monthly",
                "tok-9", true, "com.lorrevik.com", null, "GPA.9", 1L, true)) else emptyList())
        override fun initializeWith(readyStrategy: ReadyStrategy, block: () -> Int) =
            if (connected) readyStrategy.onReady() else readyStrategy.onNotReady(block())
        override fun endConnection() { connected = false }
    }

    /** Runs the service as Android would for the next started-service intent, until its round is done. */
    private fun runStartedService(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = shadowOf(app).nextStartedService
        val sent = VerificationServer.received.size
        val service = Robolectric.buildService(TransactionsService::class.java, intent).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 10_000
        while (VerificationServer.received.size == sent && System.currentTimeMillis() < deadline) Thread.sleep(50)
        Thread.sleep(300)
        AppStart.settle()
        service.destroy() // it has stopped itself
        return intent
    }

    @Test
    fun sessionStartVerifiesPurchasesAndStoresTheStatus() {
        AppStart.launch()
        assertNotNull(BillingManager.config)
        assertEquals(System.getProperty("lorrevik.tm.url"), BillingManager.config!!.serverUrl)

        TransactionManager.billingClientFactory = object : BillingClientFactory {
            override fun create(context: Context, purchasesUpdatedListener: PurchasesResponseListener) = store
        }
        VerificationServer.recordPaid("tok-9", VerificationServer.Paid("sub.monthly", 1L, System.currentTimeMillis() + 86_400_000, false))
        VerificationServer.failNext(1)
        // A session starts (as the session tracker reports it) with the store and server set up.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedService != null) Unit
        SessionTracker.getInstance().sessionEvents.onNext(101)
        AppStart.settle()

        // The server fails the first round: the service schedules another attempt.
        runStartedService()
        AppStart.settle(2500)
        val retry = runStartedService()
        assertEquals(1, retry.getIntExtra("attempt", 0))

        val request = VerificationServer.received.last()
        assertEquals("/v2/google/verify", request.path)
        assertEquals("lorrevik-tm", request.apiKey)
        assertEquals("tok-9", request.body.getAsJsonArray("purchases")[0].asJsonObject["purchaseToken"].asString)
        val stored = runBlocking(Dispatchers.IO) { BillingManager.repository.database.getPurchaseDao().findByProductId("sub.monthly") }
        assertEquals(Status.VALID, stored.validationStatus)
        assertTrue(stored.isActive)
        val status = CommonPreferences.getInstance(RuntimeEnvironment.getApplication()).preferences
        assertEquals("Paid Monthly", status.getString("k3", null))
        assertEquals("sub.monthly", status.getString("k1", null))
    }
}
