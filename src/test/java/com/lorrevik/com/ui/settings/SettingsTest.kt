/*
 * Walks the settings screen for a signed-in user whose call assistant is on. The test grants the
 * permissions, the overlay right and the call-screening role the assistant needs, and places a
 * home-screen widget whose label shows the stored status. From home, the settings menu item opens
 * settings, and each row is then opened and popped in turn. The switch turns the assistant off,
 * which shows in both the preferences and the widget label. Logout then clears the session and
 * access number and restarts MainActivity.
 */
package com.lorrevik.com.ui.settings

import android.Manifest
import android.app.role.RoleManager
import android.appwidget.AppWidgetManager
import android.widget.Switch
import android.widget.TextView
import app.resources.ViewIds
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.recordings.Screens
import com.lorrevik.com.utilities.SharePrefUtil
import com.lorrevik.com.widgets.CallAssistantWidgetProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @After
    fun forgetUser() = SharePrefUtil.clearAllData()

    @Test
    fun settingsShowsTheNumberOpensItsRowsSwitchesTheAssistantOffAndLogsOut() {
        // Screens here is the object imported from the recordings package. This package's
        // Screens.kt holds only top-level helpers such as top and tap.
        Screens.signIn()
        SharePrefUtil.setString("access_number", "+12135550199")
        SharePrefUtil.setString("access_number_location", "Los Angeles, CA")
        SharePrefUtil.setBoolean("call_service_status", true)
        // A user who turned the call assistant on has granted what it needs.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        // The widget is created before anything changes on the settings screen, so its label must
        // follow the switch below without the widget being recreated.
        val manager = AppWidgetManager.getInstance(app)
        val widget = shadowOf(manager).createWidget(CallAssistantWidgetProvider::class.java, R.layout.call_assistant_widget)
        // This is a lambda rather than a value, so each check reads the widget's current view.
        val label = { shadowOf(manager).getViewFor(widget).findViewById<TextView>(ViewIds.widgetStatusLabel).text.toString() }
        assertEquals("Call assistant is on", label())

        val activity = Screens.home()
        shadowOf(activity).clickMenuItem(R.id.settings)
        AppStart.settle()
        assertEquals("settingsFragment", AppStart.destination(activity))
        assertTrue(AppStart.visibleTexts(activity).containsAll(listOf("+12135550199", "Los Angeles, CA")))
        // Maps each row's view id to the destination it must open. After each tap, popBackStack
        // returns to settings so the next row can be found through top().
        val rows = mapOf(ViewIds.llAccount to "accountFragment", ViewIds.llTranscriptionLanguage to "transcriptionLanguageFragment",
            ViewIds.llSupport to "supportFragment", ViewIds.llHowToRecordCalls to "howToUseFragment",
            ViewIds.llPhoneRecordingLaw to "phoneRecordingLawDialog", ViewIds.llAccessNumber to "localAccessNumberFragment")
        for ((row, screen) in rows) {
            activity.tap(row)
            assertEquals(screen, AppStart.destination(activity))
            // Only the access-number row is checked for an argument: destination 2, read from the
            // back-stack entry of the opened screen.
            if (row == ViewIds.llAccessNumber) assertEquals(2, activity.navHost.currentBackStackEntry!!.arguments!!.getInt("destination"))
            activity.navHost.popBackStack()
            AppStart.settle()
        }

        val switch = activity.top().findViewById<Switch>(ViewIds.swCallService)
        assertTrue(switch.isChecked)
        // Setting isChecked fires the switch's change listener just as a tap would. The assertions
        // below expect it to write call_service_status and refresh the widget.
        switch.isChecked = false
        AppStart.settle()
        assertFalse(SharePrefUtil.getBoolean("call_service_status"))
        assertEquals("Call assistant is off", label())

        // Logout leaves the token and the access number as empty strings. The restart intent is
        // read from the application's shadow, not the activity's.
        activity.tap(ViewIds.llLogout)
        assertEquals("", SharePrefUtil.getString("session_token"))
        assertEquals("", SharePrefUtil.getString("access_number"))
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }
}
