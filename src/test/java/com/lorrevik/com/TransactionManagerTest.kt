package com.lorrevik.com

import app.billing.BillingManager
import app.tracking.prefs.CommonPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.brivirel.android.verification.data.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.billing.BillingStore
import stubs.tm.VerificationServer

/**
 * From the app's start: the transaction manager starts, a session start syncs the billing store's purchases
 * through the app's billing client, verifies them with the verification server stand-in (retrying when it
 * fails) and stores the status.
 */
@RunWith(RobolectricTestRunner::class)
class TransactionManagerTest {
    @Test
    fun sessionStartVerifiesPurchasesAndStoresTheStatus() {
        AppStart.launch()
        assertNotNull(BillingManager.config)
        assertEquals(System.getProperty("lorrevik.tm.url"), BillingManager.config!!.serverUrl)

        val sku = "android.rec.grpa.notrial.monthly.2_99"
        val token = BillingStore.own(sku)
        VerificationServer.failNext(1)
        // A session starts with the store and server set up.
        AppStart.startSession()

        // The server fails the first round: the service schedules another attempt.
        AppStart.runStartedService()
        AppStart.settle(2500)
        val retry = AppStart.runStartedService()
        assertEquals(1, retry.getIntExtra("attempt", 0))

        val request = VerificationServer.received.last()
        assertEquals("/v2/google/verify", request.path)
        assertEquals("lorrevik-tm", request.apiKey)
        assertEquals(token, request.body.getAsJsonArray("purchases")[0].asJsonObject["purchaseToken"].asString)
        val stored = runBlocking(Dispatchers.IO) { BillingManager.repository.database.getPurchaseDao().findByProductId(sku) }
        assertEquals(Status.VALID, stored.validationStatus)
        assertTrue(stored.isActive)
        val status = CommonPreferences.getInstance(RuntimeEnvironment.getApplication()).preferences
        assertEquals("Paid Monthly", status.getString("k3", null))
        assertEquals(sku, status.getString("k1", null))
    }
}
