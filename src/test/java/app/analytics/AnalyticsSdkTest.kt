/*
 * Drives the app's start under Robolectric and checks what the analytics layer records: session
 * state emissions and their stored rows, session properties sent to Firebase, Amplitude, Adjust
 * and AppMessages3, per-event counts in app_events, permission change events and the orientation
 * event. startSdk clears the SDK's static state and makes Rx run inline before each test, and
 * reset restores the schedulers after it. Each test launches through AppStart, advances time with
 * settle and polls stored rows with waitFor.
 */
package app.analytics

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import app.event.state.RoomAppEventStore
import app.event.state.StateManager
import app.receiver.IntentBroadcastEmitter
import app.session.SessionTracker
import app.sdk.core.DefaultEventSink
import app.stats.session.SessionTrackerStats
import app.util.crypto.Sha1Hash
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.amplitude.api.Amplitude
import com.brivirel.am3.AppMessages3
import com.brivirel.android.BrivirelSdk
import com.brivirel.android.event.manual.WidgetInstalledEvent
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lorrevik.com.AppStart
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The analytics part as the app's start runs it (the init flow starts the SessionTracker, Adjust and
 * analytics modules from the platforms config), then the app launched as the user meets it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AnalyticsSdkTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every value SessionTracker emits, in order; a CopyOnWriteArrayList so the subscription can
     * append from any thread while the test reads it.
     */
    private val states = CopyOnWriteArrayList<Int>()
    /**
     * Amplitude's recorded events, read as pairs of event name and properties object.
     */
    private val amplitude get() = Amplitude.getInstance().events

    @Before
    fun startSdk() {
        // Trampoline runs computation and io work on the calling thread, so effects land before
        // the next test step.
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Statics outlive a single test, so config, listeners, logger, state flag and recorded
        // events are cleared for each test to start empty.
        BrivirelSdk.sConfig = null
        BrivirelSdk.sConfigListeners = CopyOnWriteArrayList()
        BrivirelSdk.sEventsLogger = DefaultEventSink()
        StateManager.getInstance().initialized.set(false)
        listOf(Adjust.trackedEvents, AppMessages3.events, amplitude).forEach { it.clear() }
        AppMessages3.state = AppMessages3.State.EMPTY
        stubs.Servers.start()
        // the app's start: its init flow starts the session tracker, Adjust and analytics modules
        FirebaseAnalytics.getInstance(app).events.clear()
        SessionTracker.getInstance().sessionEvents.subscribe { states.add(it) }
    }

    @After
    fun reset() = RxJavaPlugins.reset()

    /**
     * Fails the test if AppStart.waitUntil reports the condition never held.
     */
    private fun waitFor(check: () -> Boolean) = assertTrue(AppStart.waitUntil(check))

    /**
     * First column of each row as a string; List(c.count) advances the cursor once per element and
     * use closes it, so a single count of 3 gives ["3"].
     */
    private fun rows(db: androidx.room.RoomDatabase, sql: String): List<String> =
        db.openHelper.readableDatabase.query(sql).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }

    private fun storedCount(name: String): List<String> {
        val db = (StateManager.getInstance().dao as RoomAppEventStore).database
        // Rows are keyed by the SHA-1 of the event name, so the lookup hashes the name the same
        // way.
        return rows(db, "SELECT count FROM app_events WHERE event_id = '${Sha1Hash.safeSha1(name)}'")
    }

    private fun amplitudeEvents(name: String) = amplitude.filter { it.first == name }.map { it.second }

    @Test
    fun sessionStatesFollowActivitiesAndScreenAndAreRecorded() {
        val controller = AppStart.launch()
        val power = shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
        power.setIsInteractive(false)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        AppStart.settle()
        power.setIsInteractive(true)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        AppStart.settle()
        controller.pause().stop()
        AppStart.settle(2500)
        // Five emissions are expected, yet the stats table ends with four rows: the 201 emission
        // is not stored, which the ordered query below checks.
        assertEquals(listOf(101, 200, 201, 200, 202), states)
        val db = SessionTracker.getInstance().stats.database
        waitFor { rows(db, "SELECT session_event FROM session_stats").size == 4 }
        assertEquals(listOf("101", "200", "200", "202"), rows(db, "SELECT session_event FROM session_stats ORDER BY _id"))
    }

    @Test
    fun sessionStartLogsSessionPropertiesToEnabledSinksAndStore() {
        FirebaseRemoteConfig.getInstance().activeValues["Prediction_Spend"] = "12.5"
        AppStart.launch()
        assertEquals("12.5", FirebaseAnalytics.getInstance(app).userProperties["Prediction_Spend"])
        // single() also fails the test if the event was sent zero or several times.
        val props = amplitudeEvents("Session Properties").single()
        assertEquals("No", props.getString("Permission Location"))
        assertEquals("Yes", props.getString("Permission Notifications"))
        assertEquals("Portrait", props.getString("Orientation"))
        assertEquals(1, Adjust.trackedEvents.count { it.callbackParameters["eventname"] == "Session_Properties" })
        assertTrue(FirebaseAnalytics.getInstance(app).events.contains("Session_Properties"))
        // AppMessages3 gets the held-back events, in order, once it is active
        assertTrue(AppMessages3.events.isEmpty())
        // The event logged after activation must arrive second, proving the earlier held-back one
        // is replayed first.
        AppMessages3.state = AppMessages3.State.ACTIVE
        BrivirelSdk.logEvent(WidgetInstalledEvent("Home"))
        assertEquals(listOf("Session Properties", "Widget Installed"), AppMessages3.events.map { it.name })
        waitFor { storedCount("Session Properties") == listOf("1") }
    }

    @Test
    fun repeatedEventIsStoredOnceWithItsCount() {
        AppStart.launch()
        // Three identical events must collapse into one stored row whose count is 3, not three
        // rows.
        repeat(3) { BrivirelSdk.logEvent(WidgetInstalledEvent("Home")) }
        waitFor { storedCount("Widget Installed Home") == listOf("3") }
    }

    @Test
    fun permissionChangeIsLoggedOnResumeOnlyWhenTheStateChanged() {
        val controller = AppStart.launch()
        // A pause and resume with no permission change must log nothing.
        controller.pause().resume()
        AppStart.settle()
        assertTrue(amplitudeEvents("Permission Change").isEmpty())

        // Turning notifications off makes the next resume log exactly one change with these four
        // values.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        controller.pause().resume()
        AppStart.settle()
        val change = amplitudeEvents("Permission Change").single()
        assertEquals(listOf("Notifications", "No", "Runtime", "1"),
            listOf("Permission", "State", "Source", "Counter").map { change.getString(it) })

        // A further resume with the state unchanged adds no event, so the count stays at 1.
        controller.pause().resume()
        AppStart.settle()
        assertEquals(1, amplitudeEvents("Permission Change").size)
    }

    @Test
    fun orientationIsLoggedOnceAfterTheDebounce() {
        AppStart.launch()
        // Nothing is logged after 29_000 of settling but one Portrait event after 2_000 more,
        // pinning the debounce between the two totals.
        AppStart.settle(29_000)
        assertTrue(amplitudeEvents("Orientation Used").isEmpty())
        AppStart.settle(2_000)
        assertEquals(listOf("Portrait"), amplitudeEvents("Orientation Used").map { it.getString("Orientation") })

        // A switch to landscape plus the configuration broadcast yields a second, Landscape event
        // once the debounce passes again.
        RuntimeEnvironment.setQualifiers("+land")
        app.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        AppStart.settle(31_000)
        assertEquals(listOf("Portrait", "Landscape"), amplitudeEvents("Orientation Used").map { it.getString("Orientation") })
    }
}
