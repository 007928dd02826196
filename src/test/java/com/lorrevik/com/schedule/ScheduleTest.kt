/*
 * Drives the calendar schedule screens. The tests cover linking a Google account through the
 * sign-in chooser, listing a day's meetings and choosing which to record. They also cover editing
 * and deleting a meeting, unlinking, and losing the link. Each test starts signed in and signed
 * out of GoogleSignIn, and linked() completes the chooser and waits for the first rows. Server
 * state is read back through ApiService.getCalendarEvents with the stored auth id, calendar
 * "primary" and the session token. Confirmation dialogs are answered through ShadowAlertDialog,
 * and days are picked by calling the CalendarView's own date listener.
 */
package com.lorrevik.com.schedule

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.CalendarView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.network.interceptor.ApiService
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.SignInChooser
import com.google.android.material.textfield.TextInputLayout
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.data.MeetingEventModel
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.recordings.Screens
import com.lorrevik.com.utilities.SharePrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDate
import java.time.ZoneOffset

/** A tall phone screen, so the day's list shows below the calendar. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    /**
     * Set by schedule() and used by serverEvents, so every test must call schedule() or linked()
     * first.
     */
    private lateinit var token: String

    /** Signed in, not yet linked to Google, on the home screen, then "schedule" in the bottom bar. */
    private fun schedule(): MainActivity {
        token = Screens.signIn()
        // Drops any Google account left signed in by an earlier test, so the link screen shows.
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        val activity = Screens.home()
        openSchedule(activity)
        return activity
    }

    private fun openSchedule(activity: MainActivity) {
        activity.findViewById<View>(R.id.bottom_menu_schedule).performClick()
        AppStart.settle()
    }

    /** Continue on the link screen, then the account chooser's answer ([email], or cancelled if null). */
    private fun link(activity: MainActivity, email: String? = "ada@example.com") {
        Screens.view<View>(activity, R.id.btnGoogleCalContinue).performClick()
        // The Continue tap starts the sign-in intent for a result, and the test answers that same
        // request.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val result = email?.let { SignInChooser.choose(request, it) }
        // With a null email, the result is RESULT_CANCELED with no data, as when the chooser is
        // dismissed.
        shadowOf(activity).receiveResult(request, if (email == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
        // The wait's result is not asserted; each caller checks the destination itself.
        AppStart.waitUntil { AppStart.destination(activity) != "googleCalIntegrationFragment" }
    }

    private fun linked(): MainActivity = schedule().also { link(it); AppStart.waitUntil { rows(it).isNotEmpty() } }

    /**
     * Reads only the RecyclerView's attached children, so only rows laid out on screen count; the
     * tall screen qualifier keeps all of the day's rows visible.
     */
    private fun rows(activity: MainActivity): List<String> = Screens.view<androidx.recyclerview.widget.RecyclerView>(activity, R.id.recMeetingEvent)
        .let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvMeetingEventTitle).text.toString() } }

    private fun row(activity: MainActivity, title: String): View = Screens.view<androidx.recyclerview.widget.RecyclerView>(activity, R.id.recMeetingEvent)
        .let { rv -> rv.getChildAt(rows(activity).indexOf(title)) }

    /**
     * Returns null when the response has no body, as after unlinking; otherwise the events are
     * keyed by id in the server's order.
     */
    private fun serverEvents(): Map<String, MeetingEventModel>? =
        ApiService.create(false).getCalendarEvents(SharePrefUtil.getString("google_calendar_auth_id"), "primary", mapOf("token" to token))
            .execute().body()?.meetingEvents?.associateBy { it.id }

    private fun answerDialog() {
        // Presses the positive button of the most recently shown AlertDialog, then lets its work
        // run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.settle()
    }

    /** The user picks a day on the calendar view (its listener, as a tap on the day calls it). */
    private fun pickDay(activity: MainActivity, day: LocalDate) {
        val calendar = Screens.view<CalendarView>(activity, R.id.calendarView)
        // CalendarView keeps its date listener in a delegate object. The loop climbs the
        // delegate's superclasses until it reaches the one that declares mOnDateChangeListener.
        val delegate = CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(calendar)
        var type: Class<*> = delegate.javaClass
        while (type.declaredFields.none { it.name == "mOnDateChangeListener" }) type = type.superclass
        val listener = type.getDeclaredField("mOnDateChangeListener").apply { isAccessible = true }.get(delegate) as CalendarView.OnDateChangeListener
        // CalendarView months are zero-based, so a LocalDate in March (3) is passed as 2.
        listener.onSelectedDayChange(calendar, day.year, day.monthValue - 1, day.dayOfMonth)
        AppStart.settle()
    }

    @Test
    fun linkingTheCalendar() {
        val activity = schedule()
        assertEquals("googleCalIntegrationFragment", AppStart.destination(activity))
        Screens.view<View>(activity, R.id.imGoogleCalClose).performClick()
        AppStart.settle()
        assertEquals("homeRecordingsFragment", AppStart.destination(activity))
        openSchedule(activity)
        Screens.view<View>(activity, R.id.tvGoogleCalNotNow).performClick()
        AppStart.settle()
        assertEquals("homeRecordingsFragment", AppStart.destination(activity))

        openSchedule(activity)
        link(activity, email = null)
        assertEquals("homeRecordingsFragment", AppStart.destination(activity))
        // Cancelling the chooser leaves no auth id and returns home.
        assertEquals("", SharePrefUtil.getString("google_calendar_auth_id"))

        openSchedule(activity)
        link(activity)
        assertEquals("scheduleFragment", AppStart.destination(activity))
        // A successful link stores the backend's calendar auth id and the primary calendar's id.
        assertTrue(SharePrefUtil.getString("google_calendar_auth_id").startsWith("cal-"))
        assertEquals("primary", SharePrefUtil.getString("google_calendar_id"))
    }

    @Test
    fun theDaysMeetings() {
        val activity = linked()
        assertEquals(listOf("Project kickoff", "Budget review"), rows(activity))
        // Today has two meetings, and the counter shows that one of them is set to record.
        assertEquals("Record 1/2", Screens.view<TextView>(activity, R.id.tvRecord).text.toString())

        // Days are counted from today's date in UTC.
        pickDay(activity, LocalDate.now(ZoneOffset.UTC).plusDays(1))
        assertEquals(listOf("Client call"), rows(activity))
        pickDay(activity, LocalDate.now(ZoneOffset.UTC).plusDays(2))
        assertEquals(emptyList<String>(), rows(activity))
        assertTrue("No meetings on this day" in Screens.screenTexts(activity))
        // Showing other days changes no meeting's record choice.
        assertEquals(listOf(true, false, false), serverEvents()!!.values.map { it.record })
    }

    @Test
    fun choosingWhichToRecord() {
        val activity = linked()
        row(activity, "Project kickoff").findViewById<SwitchCompat>(R.id.swRecord).performClick()
        // Switching off a meeting that was set to record sends record = false for evt-4001.
        assertTrue(AppStart.waitUntil { serverEvents()!!.getValue("evt-4001").record == false })

        row(activity, "Budget review").findViewById<SwitchCompat>(R.id.swRecord).performClick()
        AppStart.settle()
        // Switching on a meeting that is not yet recorded opens its details instead, and the
        // server's flag stays false.
        assertEquals("meetingEventDetailsFragment", AppStart.destination(activity))
        assertFalse(serverEvents()!!.getValue("evt-4002").record)
    }

    @Test
    fun editingAndDeletingAMeeting() {
        val activity = linked()
        row(activity, "Budget review").findViewById<View>(R.id.llRootView).performClick()
        AppStart.settle()
        assertEquals("meetingEventDetailsFragment", AppStart.destination(activity))
        assertTrue("Budget review" in Screens.screenTexts(activity))
        val time = Screens.view<TextView>(activity, R.id.tvEventDetailsDateAndTime).text.toString()
        // The time is shown in 12-hour form, with an hour from 1 to 12 followed by AM or PM.
        assertTrue(time, Regex(".* ([1-9]|1[0-2]):\\d\\d [AP]M").matches(time))
        for ((id, text) in listOf(R.id.tilMeetingEventMeetingId to "5551234", R.id.tilMeetingEventPassword to "42", R.id.tilMeetingEventAccessNumber to "+12135550199"))
            Screens.view<TextInputLayout>(activity, id).editText!!.setText(text)
        shadowOf(activity).clickMenuItem(R.id.meetingEventSave)
        answerDialog()
        assertTrue(AppStart.waitUntil { serverEvents()!!.getValue("evt-4002").phone_number == "+12135550199" })
        // Once the new phone number arrives, meeting id and password from the same save are
        // checked alongside it.
        assertEquals("5551234" to "42", serverEvents()!!.getValue("evt-4002").let { it.meeting_id to it.password })

        Screens.view<View>(activity, R.id.btnDeleteMeetingEvent).performClick()
        answerDialog()
        // Confirming the delete returns to the schedule before the server and list are checked.
        assertEquals("scheduleFragment", AppStart.destination(activity))
        assertTrue(AppStart.waitUntil { "evt-4002" !in serverEvents()!! })
        assertTrue(AppStart.waitUntil { rows(activity) == listOf("Project kickoff") })
    }

    @Test
    fun unlinkingTheCalendar() {
        val activity = linked()
        shadowOf(activity).clickMenuItem(R.id.calendar_logout)
        assertTrue(AppStart.waitUntil { AppStart.destination(activity) == "googleCalIntegrationFragment" })
        // Unlinking clears both the calendar auth id and the calendar id.
        assertEquals("" to "", SharePrefUtil.getString("google_calendar_auth_id") to SharePrefUtil.getString("google_calendar_id"))
        assertNull(GoogleSignIn.getLastSignedInAccount(activity))
        // After logout the calendar call returns no body, so serverEvents gives null.
        assertNull(serverEvents())
    }

    @Test
    fun anExpiredTokenAsksToLinkAgain() {
        val activity = linked()
        // Leaving the schedule means reopening it makes a fresh calendar request.
        activity.findViewById<View>(R.id.bottom_menu_recordings).performClick()
        // Google revokes the calendar's token: the backend answers the next calendar call with 400.
        ApiService.create(false).logoutCalendar("google", mapOf("token" to token)).execute()
        openSchedule(activity)
        assertTrue(AppStart.waitUntil { AppStart.destination(activity) == "googleCalIntegrationFragment" })
        // The app drops its stored auth id and shows the link screen again.
        assertEquals("", SharePrefUtil.getString("google_calendar_auth_id"))
    }
}
