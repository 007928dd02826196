/*
 * Opens the phone-recording-law dialog twice on a fresh launch. Cancel closes it back to the
 * starting destination without starting any activity. I Agree starts an ACTION_VIEW intent for the
 * law page and also closes the dialog.
 */
package com.lorrevik.com.ui.settings

import android.content.Intent
import app.resources.ViewIds
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhoneRecordingLawDialogTest {
    @Test
    fun cancelClosesAndIAgreeOpensTheLawPage() {
        val activity = launchFresh()
        // This is recorded so both taps can be checked against whatever screen the fresh launch
        // settled on.
        val start = AppStart.destination(activity)
        activity.navHost.navigate(R.id.phoneRecordingLawDialog)
        AppStart.settle()
        activity.tap(ViewIds.tvCancel)
        assertEquals(start, AppStart.destination(activity))
        // Reading nextStartedActivity removes it from the queue, so the second half sees only the
        // intent that I Agree starts.
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.navHost.navigate(R.id.phoneRecordingLawDialog)
        AppStart.settle()
        activity.tap(ViewIds.tvIAgree)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://www.wikipedia.org/wiki/Telephone_recording_laws", page.dataString)
        assertEquals(start, AppStart.destination(activity))
    }
}
