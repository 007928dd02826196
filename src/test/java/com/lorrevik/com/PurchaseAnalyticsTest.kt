package com.lorrevik.com

import android.content.Context
import com.amplitude.api.Amplitude
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.billing.BillingStore

/**
 * An upgrading user's untracked purchase event (kept by the older version under prefs_module_b/k7) is
 * logged with the store's price and currency once a session start verifies that purchase as paid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseAnalyticsTest.UpgradedApp::class)
class PurchaseAnalyticsTest {
    /** The app as it starts over the older version's preferences. */
    class UpgradedApp : TestAppController() {
        override fun onCreate() {
            getSharedPreferences("prefs_module_b", Context.MODE_PRIVATE).edit()
                .putString("k7", """{"j5":true,"j3":"$SKU","j2":"event-1","j1":"Paywall","j4":"Settings"}""").commit()
            super.onCreate()
        }
    }

    @Test
    fun verifiedPurchaseOfThePendingEventIsLogged() {
        AppStart.launch()
        BillingStore.own(SKU)
        AppStart.startSession()
        AppStart.runStartedService()
        AppStart.settle()

        val purchaseEvents = Amplitude.getInstance().events.filter { it.first in listOf("Checkout Complete", "Trial Started", "Subscription Purchased") }
        assertEquals(listOf("Checkout Complete", "Trial Started"), purchaseEvents.map { it.first })
        for (event in purchaseEvents) {
            assertEquals(listOf(SKU, "event-1", "Paywall", "USD", "2.99"),
                listOf("Product ID", "Screen ID", "Source", "Currency", "Value").map { event.second.getString(it) })
        }
    }

    companion object {
        const val SKU = "android.rec.grpa.7day.trial.monthly.2_99"
    }
}
