/*
 * Robolectric tests for two telephony-side services: the call screening service's manifest entry
 * and the audio recording service. The recording tests run AudioRecordingService through its
 * lifecycle with a service controller, then inspect the foreground notification, whether the
 * service stopped itself, and what a timer tick posts once the service is destroyed.
 * BusyMicrophone replaces MediaRecorder's prepare only in the test that lists it in @Config. The
 * deep link test also launches MainActivity from the notification's saved intent, so the
 * notification and the navigation are checked together.
 */
package com.lorrevik.com.services

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import com.lorrevik.com.AppStart
import com.lorrevik.com.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.IOException

/** A microphone that another app holds: prepare fails, as MediaRecorder's does then. */
@Implements(MediaRecorder::class)
class BusyMicrophone : ShadowMediaRecorder() {
    @Implementation
    override fun prepare(): Unit = throw IOException("microphone busy")
}

@RunWith(RobolectricTestRunner::class)
class CallAndRecordingServicesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun callScreeningServiceAnswersTheRoleIntentBehindItsPermission() {
        // single() fails unless exactly one service in the app's own package answers the screening
        // intent, so a second declaration or a missing one both fail here.
        val found = app.packageManager.queryIntentServices(
            Intent("android.telecom.CallScreeningService").setPackage(app.packageName), PackageManager.GET_META_DATA
        ).single().serviceInfo
        assertEquals(TacCallScreeningService::class.java.name, found.name)
        // The service must be guarded by BIND_SCREENING_SERVICE, so only a holder of that
        // permission can bind to it.
        assertEquals(Manifest.permission.BIND_SCREENING_SERVICE, found.permission)
    }

    @Test
    fun voiceMemoNotificationOpensTheAppThroughItsDeepLink() {
        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with no flags and
        // start id 1; the foreground notification exists only after both.
        val service = Robolectric.buildService(AudioRecordingService::class.java).create().startCommand(0, 1)
        val notification = shadowOf(service.get()).lastForegroundNotification
        // The PendingIntent's saved intent is still read after destroy, so the link is checked
        // apart from the running service.
        service.destroy()
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals("lorrevik://voice_recorder", open.dataString)

        stubs.Servers.start()
        // MainActivity is built from the notification's own intent, with the stub servers started
        // just before it.
        val activity = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        AppStart.settle()
        assertEquals("lorrevik://voice_recorder", activity.intent.dataString)
        // Any destination other than "none" shows that the link led the navigation somewhere.
        assertNotEquals("none", AppStart.destination(activity))
    }

    @Test
    @Config(shadows = [BusyMicrophone::class])
    fun aMemoThatCannotStartStopsItsService() {
        val service = Robolectric.buildService(AudioRecordingService::class.java).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aTickStillRunningWhenTheMemoStopsPostsNothingAfterIt() {
        val service = Robolectric.buildService(AudioRecordingService::class.java).create().startCommand(0, 1)
        // The tick is built by hand with the live service's recorder, which must be non-null after
        // startCommand, so it can be run after the service is destroyed.
        val tick = AudioRecordingService.RecordingTimerTask(System.currentTimeMillis(), service.get().recorder!!, service.get())
        service.destroy()
        val notifications = app.getSystemService(NotificationManager::class.java)
        // Clearing the notifications posted while recording means any notification counted below
        // comes from the late tick.
        notifications.cancelAll()
        tick.run()
        assertEquals(0, shadowOf(notifications).size())
    }
}
