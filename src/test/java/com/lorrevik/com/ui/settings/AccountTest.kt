/*
 * Drives the account screen of a freshly launched app. openAccount stores a phone number and a
 * paid subscription type and then navigates to the screen. enterPassword opens the hidden debug
 * sign-in by tapping the phone number seven times, then submits a password. With the right
 * password the app reaches the debug screen, whose switch button changes the stored environment,
 * empties the phone number and restarts MainActivity in a new task. With a wrong password the app
 * returns to the account screen and the environment stays at 0.
 */
package com.lorrevik.com.ui.settings

import android.content.Intent
import android.widget.EditText
import app.resources.ViewIds
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The values are stored after launch and before navigating, so the account screen, built by
     * the navigate call, shows this number and an Active status.
     */
    private fun openAccount(): MainActivity {
        val activity = launchFresh()
        SharePrefUtil.setString("phone_number", "+12135550101")
        SharePrefUtil.setString("subscription_type", "paid_user")
        activity.navHost.navigate(R.id.accountFragment)
        AppStart.settle()
        return activity
    }

    private fun MainActivity.enterPassword(password: String) {
        // Seven clicks on the phone number view open debugAuthorizationFragment. The assertion
        // below stops the test right there if that count no longer opens it.
        repeat(7) { top().findViewById<android.view.View>(ViewIds.tvPhoneNumber).performClick() }
        AppStart.settle()
        assertEquals("debugAuthorizationFragment", AppStart.destination(this))
        top().findViewById<EditText>(ViewIds.etDebugPassword).setText(password)
        tap(ViewIds.btnDebugContinue)
    }

    @After
    fun forgetUser() = SharePrefUtil.clearAllData()

    @Test
    fun accountShowsNumberAndStatusAndSevenTapsWithTheRightPasswordSwitchTheEnvironment() {
        val activity = openAccount()
        assertTrue(AppStart.visibleTexts(activity).containsAll(listOf("+12135550101", "Active")))
        activity.enterPassword("bugsbunny84")
        assertEquals("debugFragment", AppStart.destination(activity))
        assertTrue(AppStart.visibleTexts(activity).contains("URL status: Production"))

        // The switch moves application_status from 0 to 1, empties the phone number and starts
        // MainActivity again. The clear-task flag is tested with a bit mask because the intent may
        // carry other flags as well.
        activity.tap(ViewIds.btnSwitchUrl)
        assertEquals(1, SharePrefUtil.getInt("application_status"))
        assertEquals("", SharePrefUtil.getString("phone_number"))
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun wrongDebugPasswordGoesBack() {
        val activity = openAccount()
        // A password short of the right one sends the user back to accountFragment and leaves
        // application_status at its default of 0.
        activity.enterPassword("bugsbunny")
        assertEquals("accountFragment", AppStart.destination(activity))
        assertEquals(0, SharePrefUtil.getInt("application_status"))
    }
}
