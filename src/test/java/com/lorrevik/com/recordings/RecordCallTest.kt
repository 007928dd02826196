package com.lorrevik.com.recordings

import android.Manifest
import android.app.Activity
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
        val prompt = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.intent.action)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.CALL_PHONE))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))
        AppStart.settle()
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, dial.action)
        assertEquals("tel:+12025550100", dial.data.toString())
    }

    @Test
    fun atTheFreeLimitTheIntermediateScreenOpens() {
        Screens.signIn()
        stubs.backend.BackendServer.addRecordings(Screens.PHONE, 4)
        val activity = Screens.home()
        activity.findViewById<View>(R.id.bottom_menu_record).performClick()
        AppStart.settle()
        Screens.view<View>(activity, R.id.imCall).performClick()
        assertTrue(AppStart.waitUntil { AppStart.destination(activity) == "intermediateFragment" })
    }
}
