/*
 * Renames and deletes one item from each list. Calls must change on the backend, which the test
 * checks by fetching the recordings over ApiService with the session token. Memos keep their entry
 * in the app database and their mp3 in the "LorreVik voice recordings" folder on external storage.
 * Rows are reached through Screens.clickRow with the edit or delete icon's id, and the rename and
 * delete dialogs through Screens.dialogView.
 */
package com.lorrevik.com.recordings

import android.os.Environment
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import app.network.interceptor.ApiService
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.services.AudioRecordingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RenameDeleteTest {
    /**
     * Asks the backend directly, bypassing the app, and returns each call's userLabel. The !! make
     * the test fail if the body or the call list is missing.
     */
    private fun serverLabels(token: String) =
        ApiService.create(false).getRecordings("", mapOf("token" to token)).execute().body()!!.calls!!.map { it.userLabel }

    /**
     * This is the folder Screens.signIn deletes, so each test starts with no memo files.
     */
    private fun memoFile(name: String) = File(Environment.getExternalStorageDirectory(), "LorreVik voice recordings/$name.mp3")

    @Test
    fun callsAreRenamedAndDeletedOnTheServer() {
        val token = Screens.signIn()
        val activity = Screens.home()
        Screens.clickRow(activity, "Dentist appointment", R.id.imRecordingNameEdit)
        assertEquals("recordingRenameDialog", AppStart.destination(activity))
        Screens.dialogView<EditText>(activity, R.id.etRecordingRename).setText("Dentist, second visit")
        // "Dentist, second visit" has 21 characters, shown against the 140 limit.
        assertEquals("21 / 140", Screens.dialogView<TextView>(activity, R.id.tvRecordingLetterCount).text.toString())
        Screens.dialogView<TextView>(activity, R.id.tvSave).performClick()
        assertTrue(AppStart.waitUntil { "Dentist, second visit" in Screens.labels(activity) })
        // Checked only after the list shows the new label, so the rename request has had time to
        // reach the server.
        assertTrue("Dentist, second visit" in serverLabels(token))

        Screens.clickRow(activity, "Weekly team sync", R.id.imRecordingDelete)
        assertEquals("recordingDeleteDialog", AppStart.destination(activity))
        Screens.dialogView<TextView>(activity, R.id.tvDelete).performClick()
        assertTrue(AppStart.waitUntil { "Weekly team sync" !in Screens.labels(activity) })
        assertFalse("Weekly team sync" in serverLabels(token))
    }

    @Test
    fun memosAreRenamedAndDeletedOnTheDevice() {
        Screens.signIn()
        // A memo recorded earlier: its database entry (as the recording service stores it) and its file.
        val app = RuntimeEnvironment.getApplication()
        // The service is built but never created; saveRecordingEntry writes the database entry
        // just as a finished memo would.
        Robolectric.buildService(AudioRecordingService::class.java).get().saveRecordingEntry("1765900000000", app)
        // Only the file's existence matters, so 16 bytes stand in for audio.
        memoFile("1765900000000").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        val activity = Screens.home()
        Screens.view<TabLayout>(activity, R.id.tabs).getTabAt(2)!!.select()
        // The memo tab lists exactly this one entry, labelled by the memo's name.
        assertTrue(AppStart.waitUntil { Screens.labels(activity) == listOf("1765900000000") })

        Screens.clickRow(activity, "1765900000000", R.id.imRecordingNameEdit)
        Screens.dialogView<EditText>(activity, R.id.etRecordingRename).setText("Shopping list")
        Screens.dialogView<TextView>(activity, R.id.tvSave).performClick()
        assertTrue(AppStart.waitUntil { Screens.labels(activity) == listOf("Shopping list") })
        // Renaming a memo also renames its file to the new label.
        assertTrue(memoFile("Shopping list").exists())

        Screens.clickRow(activity, "Shopping list", R.id.imRecordingDelete)
        Screens.dialogView<TextView>(activity, R.id.tvDelete).performClick()
        assertTrue(AppStart.waitUntil { Screens.labels(activity).isEmpty() })
        // Deleting the entry removes the file too, possibly after the list has already updated,
        // hence the second wait.
        assertTrue(AppStart.waitUntil { !memoFile("Shopping list").exists() })
    }
}
