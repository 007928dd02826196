/*
 * Drives the how-to-use screen and its interactive tutorial. tapTargetView searches the window's
 * view tree depth first for the tap-target overlay. tapTarget sends that overlay a touch-down at
 * the centre of the highlighted view, in the overlay's coordinates, followed by a click, which
 * moves the tutorial on. The first test opens the incoming-call tutorial and steps through its
 * seven targets back to howToUseFragment. The second opens the tutorial player with tut_type 1 and
 * checks that its video view has a player.
 */
package com.lorrevik.com.ui.tutorial

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.resources.ViewIds
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import com.lorrevik.com.ui.settings.launchFresh
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TutorialTest {
    /**
     * Returns the first TapTargetView in depth-first order, checking each node before its
     * children. Returns null when the tree holds none.
     */
    private fun tapTargetView(root: View): TapTargetView? = when (root) {
        is TapTargetView -> root
        is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { tapTargetView(root.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** Taps the highlighted target of the tutorial's tap-target overlay. */
    private fun MainActivity.tapTarget(targetId: Int) {
        val overlay = tapTargetView(window.decorView)!!
        val target = findViewById<View>(targetId)
        // Both positions are window coordinates, so subtracting the overlay's origin gives the
        // target's centre relative to the overlay. For example, a target at (100, 400) sized 60 by
        // 40 with the overlay at (0, 80) gives x = 100 - 0 + 30 = 130 and y = 400 - 80 + 20 = 340.
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val origin = IntArray(2).also { overlay.getLocationInWindow(it) }
        val x = (at[0] - origin[0] + target.width / 2).toFloat()
        val y = (at[1] - origin[1] + target.height / 2).toFloat()
        val now = SystemClock.uptimeMillis()
        // The down event puts the touch point at the target's centre before the click is
        // performed, so the click counts on the highlighted target.
        overlay.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        overlay.performClick()
        AppStart.settle(1000)
    }

    @Test
    fun howToUseOpensTheIncomingTutorialThatStepsThroughItsTargetsToTheEnd() {
        val activity = launchFresh()
        activity.navHost.navigate(R.id.action_global_howToUseFragment)
        AppStart.settle()
        // Opening how-to-use is enough on its own to mark the tutorial as seen.
        assertTrue(SharePrefUtil.getBoolean("user_saw_tutorial"))

        activity.findViewById<View>(ViewIds.llrecordIncomingCalls).performClick()
        AppStart.settle(1000)
        assertEquals("interactiveTutorialFragment", AppStart.destination(activity))

        // The targets are listed in the order the tutorial highlights them, and each must be
        // visible before it is tapped.
        val steps = listOf(ViewIds.imAnswerCall, ViewIds.imStatusHome, ViewIds.imIcon3, ViewIds.imTutorialRecord, ViewIds.imCall, ViewIds.imMerge, ViewIds.tvDialerPhoneNumber)
        steps.forEachIndexed { i, id ->
            // Each target is on screen when its step comes up; after step 3 the app's home screen shows.
            assertEquals(View.VISIBLE, activity.findViewById<View>(id).visibility)
            activity.tapTarget(id)
            if (i == 2) assertEquals(View.VISIBLE, activity.findViewById<View>(ViewIds.clHomeScreen).visibility)
        }
        // After the last target the tutorial closes and returns to the screen that opened it.
        assertEquals("howToUseFragment", AppStart.destination(activity))
    }

    @Test
    fun tutorialPlayScreenOpensWithItsPlayerOnTheVideoView() {
        val activity = launchFresh()
        // The player screen is reached directly with a tut_type argument of 1, not from a
        // how-to-use row.
        activity.navHost.navigate(R.id.tutorialPlayFragment, bundleOf("tut_type" to 1))
        AppStart.settle()
        assertEquals("tutorialPlayFragment", AppStart.destination(activity))
        assertNotNull(activity.findViewById<SimpleExoPlayerView>(ViewIds.video_view).player)
    }
}
