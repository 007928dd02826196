/*
 * Opens the player for call-1001, waits for its audio file to download, then opens the share
 * screen from the toolbar menu. It checks both share buttons: the public link is sent as text
 * inside a chooser, and the saved audio file is sent as a content URI under the app's provider
 * authority.
 */
package com.lorrevik.com.recordings

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @Test
    fun sharesThePublicLinkAndTheAudioFile() {
        // A 6000 ms duration for every data source; the test waits only for the download, not for
        // playback.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(6000, 0) }
        val app = RuntimeEnvironment.getApplication()
        Screens.signIn()
        val activity = Screens.home()
        Screens.clickRow(activity, "Call with Dana (landlord)")
        assertTrue(AppStart.waitUntil { File(app.filesDir, "call-1001.mp3").length() > 0 })
        // performIdentifierAction fires the share item as a tap on the toolbar menu would.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.share_recordings, 0)
        AppStart.settle()
        assertEquals("recordingShareFragment", AppStart.destination(activity))

        Screens.view<View>(activity, R.id.btnSharePublicUrl).performClick()
        var chooser: Intent? = null
        // Each read of nextStartedActivity removes that intent from Robolectric's queue, so the
        // first non-null one is kept in chooser.
        assertTrue(AppStart.waitUntil { shadowOf(app).nextStartedActivity?.also { chooser = it } != null })
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val text = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        // The link is the API base URL followed by audio/call-1001.mp3.
        assertEquals(System.getProperty("lorrevik.api.url") + "audio/call-1001.mp3", text)

        Screens.view<View>(activity, R.id.btnShareAudioFile).performClick()
        // The audio share is also wrapped in a chooser; its inner intent carries the type and the
        // stream.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("audio/*", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.lorrevik.com.provider", uri.authority)
        // The URI path ends in the name of the downloaded file, not a copy under another name.
        assertTrue(uri.path!!.endsWith("call-1001.mp3"))
    }
}
