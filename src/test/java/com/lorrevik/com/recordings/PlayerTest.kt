/*
 * Exercises the recording player under Robolectric. Each test signs in through Screens, opens the
 * home list, taps a call row, then drives the player's views and polls for results with
 * AppStart.waitUntil. The first test checks several things: the call's audio lands in filesDir as
 * call-1002.mp3, the total time comes from the ShadowMediaPlayer media info, and play, speed,
 * seek, replay, transcribe and the listened flag all behave. The second test points call-1001 at
 * audio the backend cannot serve and checks that the controls come back with no file saved.
 */
package com.lorrevik.com.recordings

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.data.Recording
import com.lorrevik.com.utilities.SharePrefUtil
import com.masoudss.lib.WaveformSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun text(activity: com.lorrevik.com.main.MainActivity, id: Int) = Screens.view<TextView>(activity, id).text.toString()

    @Test
    fun playerDownloadsPlaysSeeksAndChangesSpeed() {
        // The platform's decoder: the stand-in's silent mp3 of "Dentist appointment" lasts 4 s.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        Screens.signIn()
        val activity = Screens.home()
        Screens.clickRow(activity, "Dentist appointment")
        assertEquals("recordingsPlayerFragment", AppStart.destination(activity))
        assertEquals("Dentist appointment", text(activity, R.id.tvRecordingTitle))
        val file = File(app.filesDir, "call-1002.mp3")
        // Waits for both the download (a non-empty file) and the prepared player, since the total
        // time only shows once the saved file has been loaded.
        assertTrue(AppStart.waitUntil { file.length() > 0 && text(activity, R.id.tvPlayerTotalTime) == "00:04" })

        val play = Screens.view<ImageView>(activity, R.id.imPlay)
        play.performClick()
        // createdFromResId tells which drawable resource the icon shows, so the play button
        // switching to the pause icon proves that playback started.
        assertTrue(AppStart.waitUntil { shadowOf(play.drawable).createdFromResId == R.drawable.ic_pause_black_24dp })
        val speed = Screens.view<TextView>(activity, R.id.tvPlayerSpeed)
        // Each tap moves the speed one step through 1x, 1.5x, 2x and back to 1x, so three taps end
        // where playback began.
        speed.performClick(); assertEquals("1.5x", speed.text)
        speed.performClick(); assertEquals("2x", speed.text)
        speed.performClick(); assertEquals("1x", speed.text)

        // Seeking on the waveform: a touch at three quarters of the bar.
        val bar = Screens.view<WaveformSeekBar>(activity, R.id.waveFormSeekBar)
        val t = SystemClock.uptimeMillis()
        // The touch sits at 0.75 of the bar's width, which on a 4000 ms track is 3000 ms and shows
        // as 00:03. Both events carry the same time and position, so this is a tap, not a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width * 0.75f, 10f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.width * 0.75f, 10f, 0))
        assertTrue(AppStart.waitUntil { text(activity, R.id.tvPlayerStartTime) == "00:03" })
        Screens.view<ImageView>(activity, R.id.imPlayerReplay).performClick()
        assertTrue(AppStart.waitUntil { text(activity, R.id.tvPlayerStartTime) == "00:00" })
        play.performClick()
        // The second tap on the same button pauses playback and restores the play-arrow icon.
        assertTrue(AppStart.waitUntil { shadowOf(play.drawable).createdFromResId == R.drawable.ic_play_arrow_black_24dp })

        // With Houston's review kit on, the first tap on "transcribe" asks for a Play review (none can be had
        // here) and stays on the player.
        Screens.view<android.widget.Button>(activity, R.id.btnTranscribeYourRecording).performClick()
        AppStart.settle()
        assertTrue(SharePrefUtil.getBoolean("user_send_google_review"))
        assertEquals("recordingsPlayerFragment", AppStart.destination(activity))

        // The recording is marked as listened to.
        assertTrue(Screens.onWorker { AppDatabase.getInstance(app).callDao().getCallRecordingById("call-1002")!!.checked })
    }

    @Test
    fun failedDownloadGivesTheControlsBack() {
        Screens.signIn()
        val activity = Screens.home()
        // The backend no longer has this call's audio.
        val dao = AppDatabase.getInstance(app).callDao()
        // Built from the same lorrevik.api.url property the app's backend address comes from, so
        // the request reaches the test backend at a path it has no audio for.
        val gone = System.getProperty("lorrevik.api.url") + "audio/gone.mp3"
        Screens.onWorker {
            val call = dao.getCallRecordingById("call-1001")!!
            // Replaces the call's recordings with a single entry for that URL, and updateFromUser
            // stores the change before the row is tapped.
            call.recordings = arrayListOf(Recording("gone", gone, call.created, "completed", 6, "mp3"))
            dao.updateFromUser(listOf(call))
        }
        Screens.clickRow(activity, "Call with Dana (landlord)")
        // Waits until the title shows and the loading overlay is hidden, which means the failed
        // download has been handled.
        assertTrue(AppStart.waitUntil { text(activity, R.id.tvRecordingTitle) == "Call with Dana (landlord)" && Screens.view<LinearLayout>(activity, R.id.loadingProgressbar).visibility != android.view.View.VISIBLE })
        assertTrue(Screens.view<ImageView>(activity, R.id.imPlay).isEnabled)
        // A failed download leaves no partial call-1001.mp3 behind.
        assertFalse(File(app.filesDir, "call-1001.mp3").exists())
    }
}
