/*
 * Delivers push messages and new tokens to MyFirebaseMessagingService as MESSAGING_EVENT and
 * NEW_TOKEN intents, one fresh service instance per message. deliver turns string pairs into
 * intent extras, shown finds the single posted notification with a given title, and opens reads
 * the intent its PendingIntent would start. The tests cover the notification and deep link for
 * each event_type, the local "recording_transcription_finished" broadcast, the
 * permission_notification preference that turns notifications off, and uploading a new token to
 * the backend. Preferences are cleared after each test because they otherwise carry over into the
 * next one.
 */
package com.lorrevik.com.services

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** Push messages delivered to the manifest's messaging service as Firebase would (MESSAGING_EVENT intents). */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access asks the current NotificationManager for its shadow.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    // SharePrefUtil keeps the first test's preferences for the whole run.
    @After
    fun clearPreferences() = SharePrefUtil.clearAllData()

    /**
     * Every pair becomes a string extra; nothing else is put on the intent, so messages without
     * "event_type" follow the notification-part path.
     */
    private fun deliver(vararg extras: Pair<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        extras.forEach { intent.putExtra(it.first, it.second) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * single throws when no notification, or more than one, has this title, so each title may be
     * posted only once per test.
     */
    private fun shown(title: String): Notification =
        notifications.allNotifications.single { it.extras.getString(Notification.EXTRA_TITLE) == title }

    /**
     * This is the intent stored in the content PendingIntent, i.e. what tapping the notification
     * would start.
     */
    private fun opens(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun eachKindShowsItsNotificationOpeningMainActivityAtItsDeepLink() {
        // Notifications are enabled first; the second test shows that false suppresses them.
        SharePrefUtil.setBoolean("permission_notification", true)
        // Call ids are collected in arrival order, so the later equality check also proves that
        // exactly one broadcast was sent.
        val finished = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { finished.add(intent.getStringExtra("call_id")) }
        }, IntentFilter("recording_transcription_finished"))

        deliver("event_type" to "new_transcription", "call_id" to "42")
        assertEquals(listOf("42"), finished)
        val transcription = opens(shown("Your transcription is ready"))
        assertEquals(MainActivity::class.java.name, transcription.component?.className)
        // The call_id "42" reappears as the transcription_call_id query parameter of the link.
        assertEquals("lorrevik://new_transcription?transcription_call_id=42", transcription.dataString)

        deliver("event_type" to "new_recording", "call_id" to "7")
        val recording = opens(shown("Your new recording is ready"))
        assertEquals("lorrevik://new_recording?call_id=7", recording.dataString)
        // MainActivity's navigation graph takes these links to the transcription and to the recording.
        val graph = Navigation.findNavController(AppStart.launch().get(), R.id.navHostFragment).graph
        // hasDeepLink checks that the navigation graph really matches each link, not only that the
        // strings look right.
        assertTrue(graph.findNode(R.id.transcriptionFragment)!!.hasDeepLink(transcription.data!!))
        assertTrue(graph.findNode(R.id.recordingsPlayerFragment)!!.hasDeepLink(recording.data!!))

        deliver("event_type" to "subscription_on_hold")
        assertEquals("lorrevik://subscription_on_hold",
            opens(shown("Your subscription is on hold. Update your payment to keep recording.")).dataString)
        deliver("event_type" to "subscription_in_grace_period")
        assertEquals("lorrevik://subscription_in_grace_period",
            opens(shown("There is a problem with your payment. Update it to keep recording.")).dataString)
        deliver("event_type" to "calendar_event_synced")
        assertEquals("lorrevik://calendar_event_synced", opens(shown("Your calendar meeting was synced")).dataString)
        deliver("event_type" to "live_recording_alert")
        // The live recording alert is posted with no content intent, so tapping it opens nothing.
        assertNull(shown("A recording is in progress").contentIntent)

        // A message with a notification part is shown as sent, opening MainActivity.
        deliver("gcm.n.title" to "Hello", "gcm.n.body" to "From LorreVik")
        // The notification-part message is read by id 0, not by title.
        val notice = notifications.getNotification(0)
        assertEquals("From LorreVik", notice.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(MainActivity::class.java.name, opens(notice).component?.className)
    }

    @Test
    fun withNotificationsOffATranscriptionIsOnlyBroadcast() {
        // With the preference false, the transcription broadcast must still be sent.
        SharePrefUtil.setBoolean("permission_notification", false)
        var broadcasts = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts++ }
        }, IntentFilter("recording_transcription_finished"))

        deliver("event_type" to "new_transcription", "call_id" to "42")
        assertEquals(1, broadcasts)
        // No notification of any kind may be posted when notifications are off.
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aNewTokenIsSentToTheBackend() {
        stubs.Servers.start()
        // A session token for this number is stored under "session_token" before the token
        // arrives.
        SharePrefUtil.setString("session_token", BackendServer.signIn("+12025550111"))
        Robolectric.buildService(MyFirebaseMessagingService::class.java,
            Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-1")).create().startCommand(0, 1)
        // Polls up to 50 times at 100 ms, about five seconds, because the upload completes off the
        // test thread; the assertion below fails if it never arrives.
        repeat(50) { if (BackendServer.fcmToken("+12025550111") == null) Thread.sleep(100) }
        assertEquals("push-token-1", BackendServer.fcmToken("+12025550111"))
    }
}
