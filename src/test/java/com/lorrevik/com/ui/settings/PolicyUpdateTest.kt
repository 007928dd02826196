package com.lorrevik.com.ui.settings

import app.api.callback.SubscriptionStatusCallback
import app.network.interceptor.ApiService
import app.resources.ViewIds
import com.lorrevik.com.AppStart
import com.lorrevik.com.utilities.SharePrefUtil
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class PolicyUpdateTest {
    @After
    fun forgetUser() = SharePrefUtil.clearAllData()

    @Test
    fun newPolicyGets451ThenIConsentSendsTheNewHashesAndGoesHome() {
        val activity = launchFresh()
        // The backend is reset before signIn, so the token, hashes and consent records below start
        // from its initial state.
        BackendServer.reset()
        val phone = "+12135550177"
        val token = BackendServer.signIn(phone)
        SharePrefUtil.setString("session_token", token)
        SharePrefUtil.setString("access_number", "+12025550100") // set up, so home stays home
        SharePrefUtil.setBoolean("user_saw_tutorial", true)
        // The stored hashes match the policy in force at this point. publishPolicy then changes
        // currentHashes, so these stored copies no longer match.
        SharePrefUtil.setString("pp_sha256", BackendServer.currentHashes()[0])
        SharePrefUtil.setString("tos_sha256", BackendServer.currentHashes()[1])
        BackendServer.publishPolicy("Privacy policy, second edition", "Terms of service, second edition")

        // The receipt lookup the app makes at start now answers 451.
        ApiService.create(false).getSubscription(mapOf("token" to token)).enqueue(SubscriptionStatusCallback({}, {}))
        // settle delivers the queued response, so the destination check below sees the screen
        // chosen by the response handling.
        AppStart.settle()
        assertEquals("PPUpdateFragment", AppStart.destination(activity))

        activity.top().findViewById<android.view.View>(ViewIds.btnIConsent).performClick()
        AppStart.settle(1500)
        // consentHashes is non-null only after the backend has received a consent for this phone.
        // Index 0 is privacy and index 1 is terms, the same order as stored above.
        assertEquals(BackendServer.currentHashes().toList(), BackendServer.consentHashes(phone)!!.toList())
        assertEquals("homeRecordingsFragment", AppStart.destination(activity))
    }
}
