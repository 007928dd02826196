package com.lorrevik.com

import android.view.View
import android.widget.Button
import androidx.lifecycle.MutableLiveData
import app.paywall2.HoustonPaywall
import app.resources.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentContinueTest {
    @Test
    fun continueShowsOnceHoustonConfigArrives() {
        HoustonPaywall.countdownLiveData = MutableLiveData()
        val activity = AppStart.launch().get()
        assertEquals("consentFragment", AppStart.destination(activity))
        val button = activity.findViewById<Button>(ViewIds.btnContinue)
        repeat(60) { if (button.visibility != View.VISIBLE) { Thread.sleep(50); AppStart.settle(50) } }
        assertEquals(View.VISIBLE, button.visibility)
        val trackId = activity.getSharedPreferences("houston", 0).getString("ldtrackid", null)
        val served = stubs.Servers.houston.configs[trackId]!!
        assertEquals(served["paywall_variation"].asInt, HoustonPaywall.config.paywallVariation)
    }
}
