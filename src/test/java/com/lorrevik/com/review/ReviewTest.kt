/*
 * Covers the in-app review prompt and the chain of dialogs behind it. Each test signs in, sets the
 * launch counter and the time of the last prompt in SharePrefUtil, and replaces the HoustonPaywall
 * config with one extra key. It then launches home and follows the chain by tapping views and
 * reading the top fragment's class name. The prompt opens when app_opens_counter reaches
 * review_app_launch_count and the last prompt is old enough. Answers lead to the store listing, to
 * feedback sent to the backend and then a FAQ, or to a not-now note, and user_send_review marks
 * that a review was sent.
 */
package com.lorrevik.com.review

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.paywall2.HoustonPaywall
import app.paywall2.HoustonTACConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.recordings.Screens
import com.lorrevik.com.utilities.SharePrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    /** Houston's config as the stand-in served it to this device, with [key] set, delivered to the app. */
    private fun houston(key: String, value: Any) {
        // Waits for countdownLiveData to turn true before replacing the config; the wait's result
        // is not checked.
        AppStart.waitUntil { HoustonPaywall.countdownLiveData.value == true }
        // The ldtrackid stored in the "houston" preferences is the key under which the test server
        // kept the config it served to this device.
        val trackId = RuntimeEnvironment.getApplication().getSharedPreferences("houston", 0).getString("ldtrackid", null)
        // deepCopy keeps the added key out of the server's stored config. If nothing was served,
        // the config is built from an empty object carrying only that key.
        val served = stubs.Servers.houston.configs[trackId]?.deepCopy() ?: JsonObject()
        served.add(key, Gson().toJsonTree(value))
        HoustonPaywall.config = Gson().fromJson(served, HoustonTACConfig::class.java)
    }

    /** Signed in, this is the user's 3rd start, no prompt seen yet; Houston asks at launch 3. */
    private fun thirdStart(): MainActivity {
        Screens.signIn()
        // 0 means no prompt seen yet. Counter 2 becomes 3 on this launch, equal to the launch
        // count of 3.
        SharePrefUtil.setLong("user_cool_off_period", 0)
        SharePrefUtil.setInt("app_opens_counter", 2)
        houston("review_app_launch_count", 3)
        return Screens.home()
    }

    /**
     * With no dialog on top, this reads HomeRecordingsFragment, which the tests use to mean that
     * the chain has closed.
     */
    private fun dialog(activity: MainActivity) = Screens.top(activity).javaClass.simpleName
    private fun tap(activity: MainActivity, id: Int) {
        Screens.dialogView<android.view.View>(activity, id).performClick()
        // Settling after each tap lets the next dialog replace the current one before it is read.
        AppStart.settle()
    }

    @Test
    fun promptOpensAtTheLaunchCountAndStoresTheCoolOffStart() {
        // Taken before launch, so a cool-off start stored during launch is at least this value.
        val before = System.currentTimeMillis()
        val activity = thirdStart()
        assertTrue(AppStart.waitUntil { dialog(activity) == "ReviewDialog" })
        assertEquals(3, SharePrefUtil.getInt("app_opens_counter"))
        assertTrue(SharePrefUtil.getLong("user_cool_off_period") >= before)
    }

    @Test
    fun coolOffAndASentReviewKeepThePromptAway() {
        // Past the launch count, a prompt seen 5 days ago keeps it away; one seen 7 days ago lets it open again.
        for ((daysAgo, shown) in listOf(5 to false, 7 to true)) {
            Screens.signIn()
            // Five days is 5 × 24 × 3600 × 1000 = 432,000,000 ms before now. At 5 days the prompt
            // stays away and at 7 it opens, so the cool-off period ends somewhere between the two.
            SharePrefUtil.setLong("user_cool_off_period", System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L)
            SharePrefUtil.setInt("app_opens_counter", 8)
            houston("review_app_launch_count", 3)
            val activity = Screens.home()
            AppStart.settle()
            assertEquals(shown, dialog(activity) == "ReviewDialog")
            // Whether or not the prompt opens, the launch still raises the counter from 8 to 9.
            assertEquals(9, SharePrefUtil.getInt("app_opens_counter"))
            // Finishing the activity lets the next round launch a fresh one after signIn clears
            // the settings.
            activity.finish()
        }
        // Once a review was sent, starts are no longer counted.
        Screens.signIn()
        SharePrefUtil.setLong("user_cool_off_period", 0)
        SharePrefUtil.setBoolean("user_send_review", true)
        SharePrefUtil.setInt("app_opens_counter", 2)
        houston("review_app_launch_count", 3)
        val activity = Screens.home()
        AppStart.settle()
        assertEquals("HomeRecordingsFragment", dialog(activity))
        // The counter stays at 2: with user_send_review set, the launch is not counted and the
        // prompt does not open.
        assertEquals(2, SharePrefUtil.getInt("app_opens_counter"))
    }

    @Test
    fun greatLeadsToTheStoreListing() {
        val activity = thirdStart()
        AppStart.waitUntil { dialog(activity) == "ReviewDialog" }
        tap(activity, R.id.llItsGreat)
        assertEquals("ReviewChooserDialog", dialog(activity))
        assertEquals("Glad you like it!", Screens.dialogView<TextView>(activity, R.id.tvTitle).text.toString())
        tap(activity, R.id.llOfCourse)
        assertEquals("ReviewWriteDialog", dialog(activity))
        // Tapping the write dialog's title opens the store page for the package.
        tap(activity, R.id.tvTitle)
        val market = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.lorrevik.com", market.dataString)
        // Reaching the store listing counts as a sent review.
        assertTrue(SharePrefUtil.getBoolean("user_send_review"))
    }

    @Test
    fun okayNotOkayAndNotNow() {
        // Each pair is a rating and its follow-up button. "It's okay" and "It's not okay" go
        // through "Of course" to feedback, and "It's great" goes through "Not now".
        for ((rating, next) in listOf(R.id.llItsOkay to R.id.llOfCourse, R.id.llItsNotOkay to R.id.llOfCourse, R.id.llItsGreat to R.id.llNotNow)) {
            val activity = thirdStart()
            AppStart.waitUntil { dialog(activity) == "ReviewDialog" }
            tap(activity, rating)
            // Only the two lower ratings get this title; "It's great" gets "Glad you like it!"
            // instead.
            if (rating != R.id.llItsGreat) assertEquals("Help us do better", Screens.dialogView<TextView>(activity, R.id.tvTitle).text.toString())
            tap(activity, next)
            assertEquals(if (next == R.id.llNotNow) "ReviewNotNowDialog" else "ReviewFeedbackDialog", dialog(activity))
            if (next == R.id.llNotNow) {
                tap(activity, R.id.tvOK)
                assertEquals("HomeRecordingsFragment", dialog(activity))
            }
            activity.finish()
        }
        // Checked once after the loop, so it sees only the last round's settings, since each
        // round's signIn clears them.
        assertFalse(SharePrefUtil.getBoolean("user_send_review"))
    }

    @Test
    fun feedbackReachesTheServerThenTheFaq() {
        val activity = thirdStart()
        AppStart.waitUntil { dialog(activity) == "ReviewDialog" }
        tap(activity, R.id.llItsNotOkay)
        tap(activity, R.id.llOfCourse)
        tap(activity, R.id.tvSendFeedback) // nothing typed: nothing is sent
        assertEquals("ReviewFeedbackDialog", dialog(activity))
        Screens.dialogView<EditText>(activity, R.id.etFeedback).setText("Memos stop after a minute")
        tap(activity, R.id.tvSendFeedback)
        assertTrue(AppStart.waitUntil { dialog(activity) == "ReviewFaqFragment" })
        // single() fails unless exactly one feedback arrived, which also proves that the empty
        // first tap sent nothing.
        val sent = stubs.backend.BackendServer.feedback().single()
        // "It's not okay" is sent as rating 1 with its label as the title.
        assertEquals(1, sent["rating"].asInt)
        assertEquals("It's not okay", sent["title"].asString)
        assertEquals("Memos stop after a minute", sent["body"].asString)
        assertEquals("android review manager", sent["source"].asString)
        // Sending feedback also counts as a sent review, so later launches are not counted.
        assertTrue(SharePrefUtil.getBoolean("user_send_review"))
    }

    @Test
    fun faqQuestionsOpenTheirAnswersAndResolvedFinishes() {
        val activity = thirdStart()
        AppStart.waitUntil { dialog(activity) == "ReviewDialog" }
        tap(activity, R.id.llItsOkay)
        tap(activity, R.id.llOfCourse)
        Screens.dialogView<EditText>(activity, R.id.etFeedback).setText("Hard to find the memos")
        tap(activity, R.id.tvSendFeedback)
        assertTrue(AppStart.waitUntil { dialog(activity) == "ReviewFaqFragment" })
        // Each FAQ question is paired with the back button of its answer screen.
        val questions = listOf(
            R.id.tvUnableToRecordIncomingCalls to R.id.imIncomingCallBack, R.id.tvUnableToRecordOutgoingCalls to R.id.imOutgoingCallBack,
            R.id.tvCantAccessRecordedCalls to R.id.imRecordedCallBack, R.id.tvCantTranscribeCalls to R.id.imTranscribeCallBack,
            R.id.tvCallRecordingLineUnavailable to R.id.imLineUnavailableBack
        )
        for ((question, back) in questions) {
            val asked = Screens.dialogView<TextView>(activity, question).text.toString()
            tap(activity, question)
            assertEquals("ReviewFaqAnswerFragment", dialog(activity))
            // The answer screen repeats the question's text, which ties each answer to the
            // question tapped.
            assertTrue(AppStart.texts((Screens.top(activity) as DialogFragment).requireView()).contains(asked))
            tap(activity, back)
            assertEquals("ReviewFaqFragment", dialog(activity))
        }
        tap(activity, R.id.tvIResolvedMyIssue)
        assertEquals("ReviewFinishDialog", dialog(activity))
        tap(activity, R.id.tvFinish)
        assertEquals("HomeRecordingsFragment", dialog(activity))
    }

    @Test
    fun transcribeAsksForThePlayReviewFirst() {
        Screens.signIn()
        // Set before home launches, so the player reads the kit flag when transcribe is tapped.
        houston("google_review_kit", true)
        val activity = Screens.home()
        Screens.clickRow(activity, "Dentist appointment")
        assertEquals("recordingsPlayerFragment", AppStart.destination(activity))
        Screens.view<android.widget.Button>(activity, R.id.btnTranscribeYourRecording).performClick()
        AppStart.settle()
        // The Play review was asked for (the stand-in has no Play Store to show it); the player stays.
        assertTrue(SharePrefUtil.getBoolean("user_send_google_review"))
        assertEquals("recordingsPlayerFragment", AppStart.destination(activity))
    }
}
