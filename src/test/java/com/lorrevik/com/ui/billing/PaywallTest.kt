/*
 * Tests the paywall an unpaid, signed-in user reaches, chosen by the "paywall_variation" config
 * value and related variant values. start launches through startSignedIn with the variant and an
 * optional hook that runs before launch, and keeps the resulting activity. click presses a view
 * and settles for 2000 ms, and texts lists what is visible. The tests check which paywall is
 * served, plan selection, purchase, restore and limited access, and the "subscription_type" each
 * stores.
 */
package com.lorrevik.com.ui.billing

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.paywall2.HoustonPaywall
import app.resources.ViewIds
import com.google.android.material.checkbox.MaterialCheckBox
import com.lorrevik.com.AppStart
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import stubs.billing.BillingStore

/** An unpaid signed-in user meets the paywall that Houston names, against the backend and Play Store stand-ins. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PaywallTest {
    private val phone = "+12025550123"
    private lateinit var activity: MainActivity

    private fun start(variant: Map<String, Int> = emptyMap(), beforeLaunch: () -> Unit = {}) {
        activity = startSignedIn(phone, variant = variant, beforeLaunch = beforeLaunch).get()
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        AppStart.settle(2000)
    }

    private fun texts() = AppStart.visibleTexts(activity)

    @Test
    fun theConfigsVariationNamesThePaywall() {
        start()
        assertEquals(servedPaywall(), AppStart.destination(activity))
        // Before any purchase, the user is stored as freemium.
        assertEquals("freemium", SharePrefUtil.getString("subscription_type"))
    }

    @Test
    fun aToggleVariationOpensTheTogglePaywall() {
        // Variation 6 serves the toggle paywall.
        start(mapOf("paywall_variation" to 6))
        assertEquals("paywallToggleFragment", AppStart.destination(activity))
        // The switch starts on the plan the screen shows (monthly) and flips it to yearly.
        assertFalse(activity.findViewById<SwitchCompat>(ViewIds.swSelectSubscription).isChecked)
        assertTrue("Monthly Premium" in texts())
        // Flipping the switch changes the shown plan from monthly to yearly.
        click(ViewIds.swSelectSubscription)
        assertTrue("Yearly Premium" in texts())
    }

    @Test
    fun aRunningOfferCountdownOpensTheOfferTheConfigNames() {
        start(mapOf("paywall_variation" to 4, "lto_paywall_variation" to 4)) {
            // Storing a countdown start of now means the offer countdown is running at launch, so
            // the offer screen is served.
            SharePrefUtil.setLong("lto_countdown_time_start_time", System.currentTimeMillis())
        }
        assertEquals("paywallLtoRedBannerFragment", AppStart.destination(activity))
        assertTrue(texts().containsAll(listOf("$9.99 for the first year", "50% OFF")))
    }

    @Test
    fun plansAndPricesComeFromTheBucketAndTheStore() {
        start()
        // Both plan prices are shown together on the default paywall.
        assertTrue(texts().containsAll(listOf("$39.99/year", "$5.99/month")))
        click(ViewIds.llMonthly)
        // Choosing the monthly row checks its box and unchecks the yearly one.
        assertTrue(activity.findViewById<MaterialCheckBox>(ViewIds.cbMonthly).isChecked)
        assertFalse(activity.findViewById<MaterialCheckBox>(ViewIds.cbYearly).isChecked)
    }

    @Test
    fun anUnpaidPurchaseKeepsThePaywallAndAPaidOneIsVerified() {
        start()
        val paywall = AppStart.destination(activity)
        click(ViewIds.btnPaywallContinue)
        // Without a paid purchase, Continue leaves the user on the same paywall and still
        // freemium.
        assertEquals(paywall, AppStart.destination(activity))
        assertEquals("freemium", SharePrefUtil.getString("subscription_type"))

        val sku = "andy.trec.grpf.notrial.yearly.39_99"
        // The store records the purchase and returns its token, and the backend registers that
        // token as paid, so the next Continue verifies it.
        BackendServer.registerPaidPurchase(sku, BillingStore.recordPurchase(sku))
        click(ViewIds.btnPaywallContinue)
        assertEquals("paid_user", SharePrefUtil.getString("subscription_type"))
        // A verified purchase marks the user paid_user and moves on to the local access number
        // screen.
        assertEquals("localAccessNumberFragment", AppStart.destination(activity))
    }

    @Test
    fun restoreWithNothingOwnedShowsTheFailure() {
        start()
        val paywall = AppStart.destination(activity)
        click(ViewIds.tvRestore)
        // With nothing owned, restore shows this toast and the paywall stays.
        assertEquals("We could not find a purchase to restore.", ShadowToast.getTextOfLatestToast())
        assertEquals(paywall, AppStart.destination(activity))
    }

    @Test
    fun limitedAccessStoresFreemiumAndGoesOn() {
        start()
        click(ViewIds.tvLimitedAccess)
        assertEquals("freemium", SharePrefUtil.getString("subscription_type"))
        // Limited access stores freemium and the bypass flag, then continues past the paywall.
        assertTrue(SharePrefUtil.getBoolean("user_bypass_paywall"))
        assertEquals("localAccessNumberFragment", AppStart.destination(activity))
    }
}
