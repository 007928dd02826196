package com.lorrevik.com.recordings

import android.os.Environment
import android.view.View
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.ui.recordings.HomeRecordingsFragment
import org.robolectric.RuntimeEnvironment
import java.io.File
import kotlin.concurrent.thread
import androidx.recyclerview.widget.RecyclerView
import app.recording.list.RecordingsAdapter
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil

/** Test helpers for the recordings screens: a signed-in start and lookups in the shown screen or dialog. */
object Screens {
    const val PHONE = "+12025550123"

    /**
     * What the app stores after sign-in with the backend stand-in, access-number choice, the tutorial
     * and "limited access", and a review prompt seen today; returns the session token.
     */
    fun signIn(): String {
        // A fresh install and a fresh backend user (the app's settings, database and memo folder, and the
        // stand-in's users, outlive a test here).
        SharePrefUtil.clearAllData()
        onWorker { AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables() }
        File(Environment.getExternalStorageDirectory(), "LorreVik voice recordings").deleteRecursively()
        stubs.Servers.start()
        stubs.backend.BackendServer.reset()
        val token = stubs.backend.BackendServer.signIn(PHONE)
        SharePrefUtil.setString("session_token", token)
        SharePrefUtil.setString("access_number", "+12025550100")
        SharePrefUtil.setBoolean("user_saw_tutorial", true)
        SharePrefUtil.setBoolean("user_bypass_paywall", true)
        SharePrefUtil.setLong("user_cool_off_period", System.currentTimeMillis())
        return token
    }

    /** Launches the app signed in and waits for the first page of the home list. */
    fun home(): MainActivity {
        val activity = AppStart.launch().get()
        AppStart.waitUntil { AppStart.destination(activity) == "homeRecordingsFragment" && list(activity).adapter!!.itemCount > 0 }
        return activity
    }

    fun list(activity: MainActivity): RecyclerView {
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        return host.childFragmentManager.fragments.filterIsInstance<HomeRecordingsFragment>().first().requireView().findViewById(R.id.recRecordings)
    }

    /** Runs [block] off the main thread (where the app's database may be used) and waits for it. */
    fun <T> onWorker(block: () -> T): T {
        var result: T? = null
        thread { result = block() }.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /** The adapter's rows (labels), bound or not. */
    fun labels(activity: MainActivity): List<String?> = (list(activity).adapter as RecordingsAdapter).visibleCalls.map { it.userLabel }

    /** Taps a view of the list row whose label is [label] (the row itself, or its edit/delete icon). */
    fun clickRow(activity: MainActivity, label: String, id: Int = R.id.llRootView) {
        val rv = list(activity)
        val position = labels(activity).indexOf(label)
        rv.scrollToPosition(position)
        AppStart.settle(100)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        AppStart.settle()
    }

    /** The shown dialog fragment's view (dialogs live in their own window). */
    fun <T : View> dialogView(activity: MainActivity, id: Int): T = top(activity).requireView().findViewById(id)

    fun top(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        return host.childFragmentManager.fragments.last()
    }

    fun <T : View> view(activity: MainActivity, id: Int): T = top(activity).requireView().findViewById(id)

    fun screenTexts(activity: MainActivity): List<String> = AppStart.texts(top(activity).requireView())
}
