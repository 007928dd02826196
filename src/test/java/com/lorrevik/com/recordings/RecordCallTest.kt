/*
 * Checks what the record dialog's call button does. With the test account's usual recording count,
 * it shows the recording tutorial and then dials the stored access number. Once four more
 * recordings are added on the backend, it opens the intermediate screen instead.
 */
package com.lorrevik.com.recordings

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordCallTest {
    @Test
    fun recordingACallDialsTheAccessNumber() {
        Screens.signIn()
        val activity = Screens.home()
        activity.findViewById<View>(R.id.bottom_menu_record).performClick()
        AppStart.settle()
        Screens.view<View>(activity, R.id.imCall).performClick()
        assertTrue(AppStart.waitUntil { AppStart.destination(activity) == "recordingTutorialDialog" })
        Screens.view<View>(activity, R.id.tvContinue).performClick()
        // Without CALL_PHONE the dialog asks for it first, and dials once it is granted.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppStart.grantRequested(activity).action)
        // nextStartedActivity returns the dial intent started after the permission grant.
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, dial.action)
        // The number is the access_number that Screens.signIn stored, sent as a tel: URI.
        assertEquals("tel:+12025550100", dial.data.toString())
    }

    @Test
    fun atTheFreeLimitTheIntermediateScreenOpens() {
        Screens.signIn()
        // Adds four recordings for Screens.PHONE on the backend before home loads, and with them
        // the call button leads to intermediateFragment rather than the tutorial.
        stubs.backend.BackendServer.addRecordings(Screens.PHONE, 4)
        val activity = Screens.home()
        activity.findViewById<View>(R.id.bottom_menu_record).performClick()
        AppStart.settle()
        Screens.view<View>(activity, R.id.imCall).performClick()
        assertTrue(AppStart.waitUntil { AppStart.destination(activity) == "intermediateFragment" })
    }
}
