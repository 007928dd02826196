/*
 * Tests the transcription screen reached from a recording's player: speaker layout, the
 * in-progress state that ends with a new_transcription link, the unpaid toast, saving edited
 * lines, search highlighting, sharing as a text file and choosing the language. start signs in
 * and, when paid, registers and verifies the subscription purchase with the backend before any
 * screen opens. open goes from home to the recording and presses transcribe, while rows and line
 * reach the RecyclerView and a row's EditText. Loading is asynchronous, so tests wait with
 * AppStart.waitUntil for the expected row count before asserting.
 */
package com.lorrevik.com.transcription

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.network.interceptor.ApiService
import app.platform.DeepLinkNotifier
import app.platform.LanguagePreferences
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.data.request.PurchaseTokenRequest
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.recordings.Screens
import com.lorrevik.com.utilities.SharePrefUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class TranscriptionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same sku is registered as paid on the backend and then sent in the verify request, so
     * the two agree.
     */
    private val sku = "android.trans.grpa.monthly.1_99"

    /** Signed in; with [paid], the user bought the transcription subscription (the store and the backend agree). */
    private fun start(paid: Boolean): String {
        // Every media file the player opens reports a 4000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        val token = Screens.signIn()
        SharePrefUtil.setBoolean("user_send_google_review", true)
        if (paid) {
            BackendServer.registerPaidPurchase(sku, "pt-transcription")
            // Verification goes through the API directly and synchronously (execute), so the
            // backend already treats the user as paid when the screen asks.
            ApiService.create(false).verifyPurchase(hashMapOf("token" to token), PurchaseTokenRequest(sku, "pt-transcription")).execute()
        }
        return token
    }

    /** From home: the recording's player, then its transcribe button. */
    private fun open(label: String, controller: ActivityController<MainActivity>? = null): MainActivity {
        // The caller's controller is reused when given; otherwise a fresh home screen is started.
        val activity = controller?.get() ?: Screens.home()
        Screens.clickRow(activity, label)
        Screens.view<View>(activity, R.id.btnTranscribeYourRecording).performClick()
        AppStart.settle()
        // Every caller fails here if transcribe did not navigate to the transcription screen.
        assertEquals("transcriptionFragment", AppStart.destination(activity))
        return activity
    }

    private fun rows(activity: MainActivity): RecyclerView = Screens.view(activity, R.id.recTranscription)

    private fun line(activity: MainActivity, position: Int): EditText {
        val item = rows(activity).findViewHolderForAdapterPosition(position)!!.itemView
        // Rows put a speaker's text on the left or the right; findViewById returns null for the
        // side a row lacks, so the right one is used then.
        return item.findViewById(R.id.etTranscriptionContentLeft) ?: item.findViewById(R.id.etTranscriptionContentRight)
    }

    @Test
    fun showsTitleDateAndSpeakersOnTheirSides() {
        start(paid = true)
        val activity = open("Call with Dana (landlord)")
        // waitUntil returns false if the three rows never appear, which fails the assertion.
        assertTrue(AppStart.waitUntil { rows(activity).childCount == 3 })
        assertEquals("Call with Dana (landlord)", Screens.view<TextView>(activity, R.id.tvTitle).text.toString())
        assertTrue(Screens.view<TextView>(activity, R.id.tvDateCreated).text.contains("Dec 2026"))
        val first = rows(activity).findViewHolderForAdapterPosition(0)!!.itemView
        val second = rows(activity).findViewHolderForAdapterPosition(1)!!.itemView
        // The first speaker's row uses the left views and the second speaker's row uses the right
        // ones.
        assertEquals("Speaker 1", first.findViewById<TextView>(R.id.tvSpeakerLeft).text.toString())
        assertEquals("Hi Dana, it's about the heating in the flat.", first.findViewById<EditText>(R.id.etTranscriptionContentLeft).text.toString())
        assertEquals("Speaker 2", second.findViewById<TextView>(R.id.tvSpeakerRight).text.toString())
        assertEquals("Right, I can send someone on Thursday morning.", second.findViewById<EditText>(R.id.etTranscriptionContentRight).text.toString())
    }

    @Test
    fun inProgressShowsProgressUntilTheFinishedBroadcast() {
        start(paid = true)
        val controller = AppStart.launch()
        // clickRow needs the row on screen, so the test waits for home and a non-empty list.
        AppStart.waitUntil { AppStart.destination(controller.get()) == "homeRecordingsFragment" && Screens.list(controller.get()).adapter!!.itemCount > 0 }
        val activity = open("Interview with R. Okafor", controller)
        assertTrue(AppStart.waitUntil { Screens.screenTexts(activity).contains(activity.getString(R.string.transcribing)) })
        // While transcribing, the progress text is shown and the list holds no lines.
        assertEquals(0, rows(activity).adapter!!.itemCount)

        // The app goes to the background and back before the transcript is ready.
        controller.pause().resume()
        // The backend finishes "meet-2002" with one line for speaker 0 starting at 0.5 s.
        BackendServer.finishTranscription(Screens.PHONE, "meet-2002", """[{"speaker":0,"start_time":0.5,"transcript":"Thanks for coming in."}]""")
        // The same payload a new_transcription push carries is handed to DeepLinkNotifier for the
        // visible activity.
        DeepLinkNotifier(JSONObject(mapOf("event_type" to "new_transcription", "call_id" to "meet-2002")), activity, false)
        assertTrue(AppStart.waitUntil { rows(activity).childCount == 1 })
        assertEquals("Thanks for coming in.", line(activity, 0).text.toString())
        // The progress bar must be hidden once the line arrives.
        assertEquals(View.GONE, Screens.view<View>(activity, R.id.pbTranscription).visibility)
    }

    @Test
    fun unpaidUserSeesTheUnpaidMessage() {
        start(paid = false)
        open("Call with Dana (landlord)")
        assertTrue(AppStart.waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.transcription_unpaid) })
    }

    @Test
    fun editedLinesAreSavedOnTheServer() {
        val token = start(paid = true)
        val activity = open("Dentist appointment")
        assertTrue(AppStart.waitUntil { rows(activity).childCount == 2 })
        // Entering edit mode before changing any text.
        Screens.view<View>(activity, R.id.llEditRoot).performClick()
        AppStart.settle(100)
        line(activity, 1).setText("Great, see you on the 20th.")
        Screens.view<View>(activity, R.id.llSaveRoot).performClick()
        assertTrue(AppStart.waitUntil { Screens.view<View>(activity, R.id.pbTranscription).visibility == View.GONE })
        // Read back through the API: row 1 holds the edited text and row 0 is unchanged.
        val saved = ApiService.create(false).getTranscription("call-1002", hashMapOf("token" to token)).execute().body()!!
        assertEquals("Great, see you on the 20th.", saved.data.transcription!![1].transcript)
        assertEquals("Your appointment is confirmed for the 20th at nine.", saved.data.transcription!![0].transcript)
    }

    @Test
    fun searchHighlightsTheMatchingLines() {
        start(paid = true)
        val activity = open("Call with Dana (landlord)")
        assertTrue(AppStart.waitUntil { rows(activity).childCount == 3 })
        Screens.view<SearchView>(activity, R.id.svTranscription).setQuery("Thursday", false)
        AppStart.settle(100)
        fun highlighted(i: Int) = (line(activity, i).text as Spanned).let { it.getSpans(0, it.length, ForegroundColorSpan::class.java).map { s -> it.subSequence(it.getSpanStart(s), it.getSpanEnd(s)).toString() } }
        assertEquals(listOf<String>(), highlighted(0))
        assertEquals(listOf("Thursday"), highlighted(1))
        assertEquals(listOf("Thursday"), highlighted(2))
    }

    @Test
    fun sharesTheTranscriptAsATextFile() {
        start(paid = true)
        val activity = open("Call with Dana (landlord)")
        assertTrue(AppStart.waitUntil { rows(activity).childCount == 3 })
        // FileProvider keeps its paths in a static map, which outlives a test's files folder here.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
        // Triggers the toolbar's share action without opening the menu.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.share_transcription, 0)
        var chooser: Intent? = null
        // Polls until an activity start is recorded and keeps that intent as the chooser.
        assertTrue(AppStart.waitUntil { shadowOf(app).nextStartedActivity?.also { chooser = it } != null })
        // The chooser carries the actual share intent in EXTRA_INTENT.
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.lorrevik.com.provider", uri.authority)
        val text = app.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        // The file starts with the recording's audio URL, built from the "lorrevik.api.url"
        // property plus "audio/call-1001.mp3", then a blank line.
        assertTrue(text.startsWith(System.getProperty("lorrevik.api.url") + "audio/call-1001.mp3\n\n"))
        // Each line is written as speaker name, two spaces, an HH:MM:SS start time, a newline and
        // the text; this line starts at 00:00:03.
        assertTrue(text.contains("Speaker 2  00:00:03\nRight, I can send someone on Thursday morning.\n"))
    }

    @Test
    fun chosenLanguageIsStoredAndSentWithTheRequest() {
        start(paid = false)
        val activity = Screens.home()
        Navigation.findNavController(activity, R.id.navHostFragment).navigate(R.id.transcriptionLanguageFragment)
        AppStart.settle()
        val list = Screens.view<RecyclerView>(activity, R.id.recTranscriptionLanguage)
        fun row(name: String): View {
            // Scrolls to the language's index in the available list so its row is bound, then
            // returns the child whose label matches; first throws if none does.
            list.scrollToPosition(LanguagePreferences().getAvailableLanguages().indexOfFirst { it.name == name }); AppStart.settle(100)
            return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvLanguage).text == name }
        }
        // English (United States) is checked before any choice is made.
        assertEquals(View.VISIBLE, row("English (United States)").findViewById<View>(R.id.imCheck).visibility)
        row("French (France)").performClick()
        AppStart.settle(100)
        assertEquals(View.VISIBLE, row("French (France)").findViewById<View>(R.id.imCheck).visibility)
        assertEquals("French (France)", SharePrefUtil.getString("selected_language"))
        // The display name and the language code are stored separately.
        assertEquals("fr-FR", SharePrefUtil.getString("selected_language_code"))

        // Back on home, the same recording is transcribed again, and the request must now carry
        // lang=fr-FR.
        activity.onBackPressed(); AppStart.settle()
        Screens.clickRow(activity, "Call with Dana (landlord)")
        Screens.view<View>(activity, R.id.btnTranscribeYourRecording).performClick()
        assertTrue(AppStart.waitUntil { BackendServer.lastRequestQuery()["lang"] == "fr-FR" })
    }
}
