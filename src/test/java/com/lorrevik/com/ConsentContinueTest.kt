/*
 * Checks that the consent screen shows Continue and that HoustonPaywall.config ends up with the
 * paywall variation served for this install's track id.
 */
package com.lorrevik.com

import android.view.View
import android.widget.Button
import androidx.lifecycle.MutableLiveData
import app.paywall2.HoustonPaywall
import app.paywall2.HoustonTACConfig
import app.resources.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentContinueTest {
    @Test
    fun continueShowsOnceHoustonConfigArrives() {
        // Replaces HoustonPaywall's shared state so values left by earlier tests in the run do not
        // carry over.
        HoustonPaywall.countdownLiveData = MutableLiveData()
        HoustonPaywall.config = HoustonTACConfig(paywallVariation = 0)
        val activity = AppStart.launch().get()
        assertEquals("consentFragment", AppStart.destination(activity))
        val button = activity.findViewById<Button>(ViewIds.btnContinue)
        val prefs = activity.getSharedPreferences("houston", 0)
        // Looks up the config served under the ldtrackid kept in the houston preferences; it is
        // null until that id is stored and served.
        fun served() = stubs.Servers.houston.configs[prefs.getString("ldtrackid", null)]
        // Up to 60 rounds of 50 ms sleep plus 50 ms settling, about 6 s; once both conditions
        // hold, the remaining rounds do nothing, and the asserts below fail if they never held.
        repeat(60) {
            if (button.visibility != View.VISIBLE || served()?.get("paywall_variation")?.asInt != HoustonPaywall.config.paywallVariation) {
                Thread.sleep(50); AppStart.settle(50)
            }
        }
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(served()!!["paywall_variation"].asInt, HoustonPaywall.config.paywallVariation)
    }
}
