/*
 * Drives the call assistant overlay through phone-state and outgoing-call broadcasts, as the
 * system would send them. Before each test, the setup creates a user with the service on, an
 * access number, the phone permissions, the call-screening role and the overlay right. broadcast
 * sends an intent and lets the app settle, and overlays reads the views currently added to the
 * window manager. The tests cover the three-step incoming flow with dragging and closing, a call
 * that ends before its overlay shows, an outgoing call with no access number, and a freemium user
 * who gets a toast instead of the overlay.
 */
package com.lorrevik.com.utilities.call

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.resources.ViewIds
import com.lorrevik.com.AppStart
import com.lorrevik.com.utilities.SharePrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowRoleManager
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The call assistant overlay as Android drives it: phone-state broadcasts to the manifest's CallReceiver. */
@RunWith(RobolectricTestRunner::class)
class CallReceiverTest {
    /**
     * The Robolectric application, used for the broadcasts, the permission grants and the
     * window-manager lookups.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun userWithCallServiceOn() {
        // Clearing first makes this setup start from empty preferences before the service flag and
        // access number are written.
        SharePrefUtil.clearAllData()
        SharePrefUtil.setBoolean("call_service_status", true)
        SharePrefUtil.setString("access_number", "+12025550123")
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
        // The call-screening role, the overlay right and the two phone permissions are all granted
        // here. A test that needs a different user changes only preferences after this setup.
        Shadow.extract<ShadowRoleManager>(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        ShadowSettings.setCanDrawOverlays(true)
    }

    // SharePrefUtil keeps the first test's preferences for the whole run.
    @After
    fun clearPreferences() = SharePrefUtil.clearAllData()

    /**
     * Settling for a second after sending lets the receiver's posted work run, including any
     * delayed showing of the overlay.
     */
    private fun broadcast(intent: Intent) {
        app.sendBroadcast(intent)
        AppStart.settle(1000)
    }

    private fun phoneStateIntent(state: String) =
        Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)

    private fun phoneState(state: String) = broadcast(phoneStateIntent(state))

    /**
     * Returns the views added to the window manager. The helpers below call single(), which fails
     * when there are none or several.
     */
    private fun overlays(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views

    private fun overlayText() = overlays().single().findViewById<TextView>(ViewIds.tvWidgetActionDescription).text.toString()

    private fun recordButton() = overlays().single().findViewById<ImageView>(ViewIds.imWidgetRecordingAction)

    /**
     * Down time and event time are both now, and the x and y values are passed to the view as
     * given.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))

    @Test
    fun incomingCallWalksThroughTheStepsAndTheOverlayCanBeDraggedAndClosed() {
        // Ringing shows step 1 with the record button disabled.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING)
        assertEquals("Step 1 of 3: answer the phone", overlayText())
        assertFalse(recordButton().isEnabled)

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK)
        assertEquals("Step 2 of 3: tap record to call your access number", overlayText())
        // Clicking record starts an ACTION_CALL to the access number from setup. The overlay text
        // moves to step 3 only after the settle that follows.
        recordButton().performClick()
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:+12025550123", call.dataString)
        AppStart.settle(1000)
        assertEquals("Step 3 of 3: merge the calls to start recording", overlayText())

        val overlay = overlays().single()
        // A drag from (5, 5) to (35, 65) moves the overlay by (30, 60). Both offsets are stored in
        // preferences, and x is also applied to the window's layout params.
        touch(overlay, MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(overlay, MotionEvent.ACTION_MOVE, 35f, 65f)
        touch(overlay, MotionEvent.ACTION_UP, 35f, 65f)
        assertEquals(30, SharePrefUtil.getInt("call_service_overlay_x_position"))
        assertEquals(60, SharePrefUtil.getInt("call_service_overlay_y_position"))
        assertEquals(30, (overlay.layoutParams as WindowManager.LayoutParams).x)

        overlay.findViewById<ImageView>(ViewIds.imWidgetClose).performClick()
        assertTrue(overlays().isEmpty())

        // The next call's overlay opens where the user left it.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        phoneState(TelephonyManager.EXTRA_STATE_RINGING)
        // The y offset of 60 stored by the drag is applied to the new overlay's layout params.
        assertEquals(60, (overlays().single().layoutParams as WindowManager.LayoutParams).y)
        // Going idle removes the overlay again.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        assertTrue(overlays().isEmpty())
    }

    @Test
    fun aCallThatEndsBeforeItsOverlayShowsLeavesNoOverlay() {
        // The broadcast is sent without settling, and idling runs only work that is already due.
        // So the ringing state is handled while its overlay has not yet shown when the idle state
        // arrives.
        app.sendBroadcast(phoneStateIntent(TelephonyManager.EXTRA_STATE_RINGING))
        shadowOf(Looper.getMainLooper()).idle()
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        assertTrue(overlays().isEmpty())
    }

    @Test
    fun outgoingCallWithoutAccessNumberSaysItIsMissing() {
        SharePrefUtil.setString("access_number", "")
        // The outgoing-call broadcast comes before off-hook, so the overlay opens with a single
        // instruction instead of the three numbered steps.
        broadcast(Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+12025550199"))
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK)
        assertEquals("Tap record to call your access number, then merge the calls", overlayText())

        // With no access number, the record button starts no call.
        recordButton().performClick()
        AppStart.settle(1000)
        assertNull(shadowOf(app).nextStartedActivity)
        // MissingLac is shown last (on a device it replaces MergeCall once that one is attached).
        assertEquals("No access number yet. Choose one in the app.",
            overlays().last().findViewById<TextView>(ViewIds.tvWidgetActionDescription).text.toString())
    }

    @Test
    fun freemiumUserGetsTheToastInsteadOfTheOverlay() {
        // Only the subscription type is changed from setup. Ringing then shows the expiry toast
        // and adds no overlay.
        SharePrefUtil.setString("subscription_type", "freemium")
        phoneState(TelephonyManager.EXTRA_STATE_RINGING)
        assertEquals("Your subscription has expired", ShadowToast.getTextOfLatestToast())
        assertTrue(overlays().isEmpty())
    }
}
