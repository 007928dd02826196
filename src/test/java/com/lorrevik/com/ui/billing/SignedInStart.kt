package com.lorrevik.com.ui.billing

import android.content.Context
import android.os.Looper
import app.paywall2.HoustonPaywall
import app.paywall2.HoustonTACConfig
import com.google.gson.Gson
import com.lorrevik.com.AppStart
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendServer

/**
 * Starts the app (test classes use @LazyApplication ON) for a signed-in user whose receipt has the given standing,
 * once Houston has served this device's config. A test about a variant has Houston serve these fields to this
 * device (its config now and at every later query).
 */
fun startSignedIn(phone: String, standing: String = "good_standing", variant: Map<String, Int> = emptyMap(), beforeLaunch: () -> Unit = {}): ActivityController<MainActivity> {
    stubs.Servers.start()
    BackendServer.reset()
    HoustonPaywall.config = HoustonTACConfig(paywallVariation = 0) // none served yet
    val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("houston", Context.MODE_PRIVATE)
    for (attempt in 1..100) {
        shadowOf(Looper.getMainLooper()).idle()
        val served = stubs.Servers.houston.configs[prefs.getString("ldtrackid", null)]
        if (served != null && served["paywall_variation"].asInt == HoustonPaywall.config.paywallVariation) break
        Thread.sleep(50)
    }
    val served = stubs.Servers.houston.configs[prefs.getString("ldtrackid", null)]!!
    val config = Gson().toJsonTree(HoustonPaywall.config).asJsonObject
    variant.forEach { (field, value) -> served.addProperty(field, value); config.addProperty(field, value) }
    val desired = Gson().fromJson(config, HoustonTACConfig::class.java)
    repeat(20) { // a Houston answer already on its way when the variant was set is overtaken
        if (HoustonPaywall.config != desired) HoustonPaywall.config = desired
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
    HoustonPaywall.config = desired
    SharePrefUtil.setString("session_token", BackendServer.signIn(phone))
    BackendServer.setAccountStanding(phone, standing)
    beforeLaunch()
    return AppStart.launch().also { AppStart.settle(2000) }
}

/** The destination of the paywall that Houston's served variations (1 or 3) name. */
fun servedPaywall() = if (HoustonPaywall.config.paywallVariation == 3) "paywallBloombergFragment" else "paywallFragment"
