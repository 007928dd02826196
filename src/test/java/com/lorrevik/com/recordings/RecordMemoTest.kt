/*
 * Records a voice memo end to end and then finds it in the memo tab. The test opens the record
 * dialog, starts a memo, and runs the AudioRecordingService the app asked Android to start. It
 * then waits for the duration counter, closes the recorder and checks the third tab. Robolectric
 * only records service starts and stops, so the test builds the service from the captured intent
 * itself and destroys it after the app's stop request.
 */
package com.lorrevik.com.recordings

import android.Manifest
import android.app.Application
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.tabs.TabLayout
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.services.AudioRecordingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordMemoTest {
    @Test
    fun voiceMemoIsRecordedAndListedUnderMemos() {
        Screens.signIn()
        val app = RuntimeEnvironment.getApplication()
        // Granted before launch, so starting the memo needs no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = AppStart.launch().get()
        // The wait's result is not asserted; a slow start would show up in the next assertion.
        AppStart.waitUntil { AppStart.destination(activity) == "homeRecordingsFragment" }

        activity.findViewById<android.view.View>(R.id.bottom_menu_record).performClick()
        AppStart.settle()
        assertEquals("recordDialogFragment", AppStart.destination(activity))
        Screens.view<android.view.View>(activity, R.id.btnVoiceRecord).performClick()
        assertTrue(AppStart.waitUntil { AppStart.destination(activity) == "memoRecordingDialogFragment" })

        // Android starts the service the app asked for.
        val started = shadowOf(app).nextStartedService
        assertEquals(AudioRecordingService::class.java.name, started.component!!.className)
        // startCommand(0, 1) delivers the captured intent with flags 0 and start id 1. The
        // service's recordingId is kept because it becomes the memo's label in the list.
        val service = Robolectric.buildService(AudioRecordingService::class.java, started).create().startCommand(0, 1)
        val recordingId = service.get().recordingId
        // The pattern matches 00:00:00 through 00:00:09, showing that the counter is running in
        // its first ten seconds.
        assertTrue(AppStart.waitUntil { Screens.view<TextView>(activity, R.id.tvMemoRecordingDuration).text.matches(Regex("00:00:0\\d")) })

        Screens.view<android.view.View>(activity, R.id.imMemoRecordingClose).performClick()
        assertEquals(AudioRecordingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Destroyed by hand, because Robolectric does not act on the stop request seen above.
        service.destroy()
        AppStart.waitUntil { AppStart.destination(activity) == "homeRecordingsFragment" }

        // Tab index 2 is the memo list.
        Screens.view<TabLayout>(activity, R.id.tabs).getTabAt(2)!!.select()
        assertTrue(AppStart.waitUntil { recordingId in Screens.screenTexts(activity) })
        assertTrue("Memo" in Screens.screenTexts(activity))
    }
}
