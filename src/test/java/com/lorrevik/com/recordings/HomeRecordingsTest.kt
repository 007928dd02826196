/*
 * Checks the home recordings screen after sign-in: paging of the list, tab filters, search, and
 * pull to refresh, including a refresh whose backend call fails. Screens provides the sign-in, the
 * home activity and the visible labels, and swipe drives the gestures by dispatching raw touch
 * events.
 */
package com.lorrevik.com.recordings

import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeRecordingsTest {
    /**
     * Sends a down event, ten evenly spaced moves 10 ms apart and an up event at 120 ms, all at x
     * 100. For 400 to 100 each move steps 30 px up, which scrolls the list, and for 50 to 450 each
     * move steps 40 px down from near the top, which pulls to refresh.
     */
    private fun swipe(view: android.view.View, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, fromY, 0))
        for (i in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100f, fromY + (toY - fromY) * i / 10, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100f, toY, 0))
        AppStart.settle()
    }

    @Test
    fun homeListsThePagesTabsAndSearch() {
        Screens.signIn()
        val activity = Screens.home()
        // The first page holds the backend's 4 newest recordings; scrolling down loads the next one.
        assertEquals(listOf("Call with Dana (landlord)", "Weekly team sync", "Dentist appointment", "Interview with R. Okafor"), Screens.labels(activity))
        swipe(Screens.list(activity), 400f, 100f)
        // The list grows from 4 to 6 labels, so the next page adds two.
        assertTrue(AppStart.waitUntil { Screens.labels(activity).size == 6 })
        assertEquals("Budget review", Screens.labels(activity).last())

        val tabs = Screens.view<TabLayout>(activity, R.id.tabs)
        tabs.getTabAt(1)!!.select()
        // The second tab shows three rows, the third of which has no label.
        assertTrue(AppStart.waitUntil { Screens.labels(activity) == listOf("Call with Dana (landlord)", "Dentist appointment", null) })
        tabs.getTabAt(3)!!.select()
        assertTrue(AppStart.waitUntil { Screens.labels(activity) == listOf("Weekly team sync", "Interview with R. Okafor", "Budget review") })
        assertTrue("Event" in Screens.screenTexts(activity))

        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search_recording).actionView as SearchView
        // The query BUDGET matches Budget review, so the search ignores case.
        search.setQuery("BUDGET", false)
        assertTrue(AppStart.waitUntil { Screens.labels(activity) == listOf("Budget review") })
        // Clearing the query brings back the three rows of the selected tab.
        search.setQuery("", false)
        assertTrue(AppStart.waitUntil { Screens.labels(activity).size == 3 })

        // Pull to refresh reloads the list and the indicator goes away.
        tabs.getTabAt(0)!!.select()
        val refresh = Screens.view<SwipeRefreshLayout>(activity, R.id.swRecordingsContainer)
        swipe(refresh, 50f, 450f)
        assertTrue(AppStart.waitUntil { !refresh.isRefreshing && Screens.labels(activity).size == 6 })
        assertFalse(refresh.isRefreshing)

        // When the backend no longer knows the session it answers with an error, and the indicator still goes away.
        stubs.backend.BackendServer.reset()
        swipe(refresh, 50f, 450f)
        assertTrue(AppStart.waitUntil { !refresh.isRefreshing })
    }
}
