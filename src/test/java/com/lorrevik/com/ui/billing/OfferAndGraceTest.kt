/*
 * Tests the screens around the paywall for a signed-in user: closing it, the limited-time offer
 * and its countdown, the info screen, grace period and account hold, and the free-limit screen.
 * start builds the activity controller with a subscription standing and remote config variant
 * values. click presses a view and then settles for 2000 ms so the resulting navigation can happen
 * before any assertion. Destinations are compared by name, with servedPaywall giving the paywall
 * expected for the config.
 */
package com.lorrevik.com.ui.billing

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.navigation.Navigation
import app.paywall2.HoustonPaywall
import app.resources.ViewIds
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Closing the paywall, the offer and its countdown, the info screen, grace period / account hold and the free-limit screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OfferAndGraceTest {
    private val phone = "+12025550124"
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Read through the controller on every access, so pause and resume keep the same activity in
     * view.
     */
    private val activity get() = controller.get()

    private fun start(standing: String = "good_standing", variant: Map<String, Int> = emptyMap()) {
        controller = startSignedIn(phone, standing, variant)
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        AppStart.settle(2000)
    }

    @Test
    fun closingLeadsToTheInfoScreenWhoseButtonsReturn() {
        start()
        click(ViewIds.imClose)
        assertEquals("paywallInfoFragment", AppStart.destination(activity))
        click(ViewIds.btnStartYourMembership)
        // Start your membership returns to the paywall the config serves.
        assertEquals(servedPaywall(), AppStart.destination(activity))
    }

    @Test
    fun closingAnOfferVariantOpensTheOfferWhoseContinueEndsWithTheCountdown() {
        // The variant picks the offer screen on close and a 5-second countdown.
        start(variant = mapOf("paywall_variation" to 2, "lto_paywall_variation" to 1, "count_down_timer" to 5))
        click(ViewIds.imClose)
        assertEquals("paywallLtoFragment", AppStart.destination(activity))
        // Opening the offer stores its countdown start time.
        assertTrue(SharePrefUtil.getLong("lto_countdown_time_start_time") > 0)
        assertTrue(AppStart.visibleTexts(activity).containsAll(listOf("$9.99 for the first year", "Save 50% today", "$19.99")))
        assertTrue(activity.findViewById<Button>(ViewIds.btnLtoContinue).isEnabled)

        // Settling past the 5-second countdown makes the countdown dialog show.
        AppStart.settle(6000) // the countdown's clock
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The offer's end is the stored start plus 5000 ms, read from the real wall clock, so the
        // test actually waits until it passes.
        val end = SharePrefUtil.getLong("lto_countdown_time_start_time") + 5000
        while (System.currentTimeMillis() < end) Thread.sleep(100) // the wall clock the offer's end is read from
        // Pausing and resuming before the timer text is read again.
        controller.pause().resume()
        AppStart.settle(500)
        // The timer is the first visible 8-character text with a colon (HH:MM:SS); once ended it
        // reads 00:00:00 and Continue is disabled.
        assertEquals("00:00:00", AppStart.visibleTexts(activity).first { it.contains(":") && it.length == 8 })
        assertFalse(activity.findViewById<Button>(ViewIds.btnLtoContinue).isEnabled)
    }

    @Test
    fun accountHoldUpdatesPaymentInTheStoreAndCloseGoesToThePaywall() {
        start(standing = "account_hold")
        assertEquals("gracePeriodFragment", AppStart.destination(activity))
        click(ViewIds.btnUpdatePaymentDetails)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Updating payment opens the Play Store subscriptions page with ACTION_VIEW, and on
        // account hold the app stays on the grace period screen.
        assertEquals("https://play.google.com/store/account/subscriptions", opened.dataString)
        assertEquals("gracePeriodFragment", AppStart.destination(activity))
        shadowOf(activity).clickMenuItem(R.id.gracePeriodClose)
        AppStart.settle(2000)
        assertEquals(servedPaywall(), AppStart.destination(activity))
    }

    @Test
    fun gracePeriodUpdatesPaymentInTheStoreAndGoesHome() {
        // The block seeds an access number, a seen tutorial and a cool-off start before launch.
        controller = startSignedIn(phone, "grace_period") { // an onboarded user: access number and tutorial seen
            SharePrefUtil.setString("access_number", "+12135550123")
            SharePrefUtil.setBoolean("user_saw_tutorial", true)
            SharePrefUtil.setLong("user_cool_off_period", System.currentTimeMillis())
        }
        assertEquals("gracePeriodFragment", AppStart.destination(activity))
        click(ViewIds.btnUpdatePaymentDetails)
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(activity).nextStartedActivity.dataString)
        // In the grace period, unlike account hold, updating payment also takes the user home.
        assertEquals("homeRecordingsFragment", AppStart.destination(activity))
    }

    @Test
    fun freeLimitScreenLeadsToThePaywallOrBack() {
        start()
        val nav = Navigation.findNavController(activity, R.id.navHostFragment)
        // The free-limit screen is reached by the global action, from wherever the user is.
        nav.navigate(R.id.action_global_intermediateFragment)
        AppStart.settle(1000)
        assertTrue(AppStart.visibleTexts(activity).contains("I want to know more"))
        click(ViewIds.tvIntermediateNotNow)
        assertEquals(servedPaywall(), AppStart.destination(activity))
        nav.navigate(R.id.action_global_intermediateFragment)
        AppStart.settle(1000)
        click(ViewIds.btnIntermediateIWantToKnowMore)
        assertEquals(servedPaywall(), AppStart.destination(activity))
        assertEquals(R.id.intermediateFragment, nav.previousBackStackEntry?.destination?.id)
    }
}
