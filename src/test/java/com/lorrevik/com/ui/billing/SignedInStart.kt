package com.lorrevik.com.ui.billing

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.paywall2.HoustonPaywall
import app.paywall2.HoustonTACConfig
import com.lorrevik.com.AppStart
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendServer

/**
 * Starts the app (test classes use @LazyApplication ON) for a signed-in user whose receipt has the given standing,
 * once Houston has served this device's config; a test about a variant then changes that config's fields.
 */
fun startSignedIn(phone: String, standing: String = "good_standing", variant: (HoustonTACConfig) -> HoustonTACConfig = { it }): ActivityController<MainActivity> {
    stubs.Servers.start()
    BackendServer.reset()
    HoustonPaywall.countdownLiveData = MutableLiveData()
    RuntimeEnvironment.getApplication()
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (HoustonPaywall.countdownLiveData.value == true) return@repeat
        Thread.sleep(50)
    }
    HoustonPaywall.config = variant(HoustonPaywall.config)
    SharePrefUtil.setString("session_token", BackendServer.signIn(phone))
    BackendServer.setAccountStanding(phone, standing)
    return AppStart.launch().also { AppStart.settle(2000) }
}

/** The destination of the paywall that Houston's served variations (1 or 3) name. */
fun servedPaywall() = if (HoustonPaywall.config.paywallVariation == 3) "paywallBloombergFragment" else "paywallFragment"
