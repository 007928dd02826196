/*
 * Hosts the app's navigation graph and adjusts the window to whichever destination is showing.
 * onCreate builds fixed sets of destination IDs. A destination-change listener checks each new
 * destination against those sets to show or hide the toolbar and bottom bar, set system UI flags
 * and update isSubDestination, which onBackPressed reads. onResume registers updateReceiver with
 * LocalBroadcastManager and onPause unregisters it, so a "pp_update_confirmation" broadcast opens
 * the update screen only while the activity is in the foreground. The bottom bar's own selection
 * listener replaces the one setupWithNavController installs and sends each item to a global
 * action.
 */
package com.lorrevik.com.main

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.Navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import app.api.callback.FirebaseApiService
import app.paywall.BaseActivity
import app.resources.ViewIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.application.AppController
import com.lorrevik.com.services.AudioRecordingService
import com.lorrevik.com.utilities.SharePrefUtil
import java.io.IOException

/**
 * MainActivity class which contains the navigation Component
 */

class MainActivity : BaseActivity() {

    /**
     * Assigned in onCreate; onResume, onBackPressed, onSupportNavigateUp and updateReceiver all
     * read it, so none of them may run before onCreate assigns it.
     */
    lateinit var navHost: NavController

    // true while the current destination is not a top-level one; back presses are only handled then
    var isSubDestination = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The action bar must exist before setupActionBarWithNavController runs further down,
        // because that call drives its title and Up button.
        setSupportActionBar(findViewById(ViewIds.toolbar))

        //GET UPDATE START

        updateConfirmationFilter = IntentFilter("pp_update_confirmation")

        //GET UPDATE END

        val topLevelScreens = arrayOf(
            R.id.consentFragment,
            R.id.permissionFragment,
            R.id.paywallFragment,
            R.id.PPUpdateFragment,
            R.id.paywallLtoFragment,
            R.id.paywallBloombergFragment,
            R.id.gracePeriodFragment,
            R.id.paywallLtoAccountHoldFragment,
            R.id.intermediateFragment,
            R.id.scheduleFragment,
            R.id.googleCalIntegrationFragment,
            R.id.splashFragment,
            R.id.homeRecordingsFragment,
            R.id.interactiveTutorialFragment,
            R.id.paywallWinbackFragment,
            R.id.paywallToggleFragment,
            R.id.paywallToggleBPFragment,
            R.id.paywallLtoBlueBannerFragment,
            R.id.paywallLtoBlueBotFragment,
            R.id.paywallLtoGreenBotFragment,
            R.id.paywallLtoRedBannerFragment,
            R.id.paywallToggleTrialFragment
        )

        // AppBarConfiguration takes a Set, so the array is copied into one; these destinations get
        // no Up arrow.
        val topLevelDestinations = HashSet<Int>()
        topLevelDestinations.addAll(topLevelScreens)

        // If navigateUp has nothing to pop, this fallback returns false, so Up is reported as not
        // handled and the activity is not finished.
        val mAppBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
            .setFallbackOnNavigateUpListener { false }
            .build()

        // This set overlaps fullScreens but is not identical: howToUseFragment is in both, while
        // splashFragment and interactiveTutorialFragment hide the toolbar without being in
        // fullScreens.
        val hideToolbarScreens = arrayOf(
            R.id.paywallFragment,
            R.id.howToUseFragment,
            R.id.paywallInfoFragment,
            R.id.paywallLtoFragment,
            R.id.paywallBloombergFragment,
            R.id.intermediateFragment,
            R.id.googleCalIntegrationFragment,
            R.id.splashFragment,
            R.id.interactiveTutorialFragment,
            R.id.paywallWinbackFragment,
            R.id.paywallToggleFragment,
            R.id.paywallToggleBPFragment,
            R.id.paywallLtoBlueBannerFragment,
            R.id.paywallLtoBlueBotFragment,
            R.id.paywallLtoGreenBotFragment,
            R.id.paywallLtoRedBannerFragment,
            R.id.paywallToggleTrialFragment
        )

        // The bottom bar is shown only on these two destinations and hidden everywhere else,
        // including other top-level screens such as consentFragment.
        val bottomBarScreens = arrayOf(
            R.id.scheduleFragment,
            R.id.homeRecordingsFragment
        )

        // fullScreens is checked before immersiveScreens, so an ID listed in both would get only
        // the layout-fullscreen flags.
        val fullScreens = arrayOf(
            R.id.paywallFragment,
            R.id.paywallLtoFragment,
            R.id.paywallBloombergFragment,
            R.id.intermediateFragment,
            R.id.googleCalIntegrationFragment,
            R.id.howToUseFragment,
            R.id.paywallWinbackFragment,
            R.id.paywallToggleFragment,
            R.id.paywallToggleBPFragment,
            R.id.paywallLtoBlueBannerFragment,
            R.id.paywallLtoBlueBotFragment,
            R.id.paywallLtoGreenBotFragment,
            R.id.paywallLtoRedBannerFragment,
            R.id.paywallToggleTrialFragment
        )

        val immersiveScreens = arrayOf(
            R.id.interactiveTutorialFragment
        )

        navHost = findNavController(this, R.id.navHostFragment)
        // Runs on each destination change, so all the visibility and flag choices below are
        // recomputed from the new destination ID alone.
        navHost.addOnDestinationChangedListener { _, destination, _ ->
            findViewById<Toolbar>(R.id.toolbar).title = destination.label

            if (hideToolbarScreens.contains(destination.id)) {
                findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
            } else {
                findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
            }


            // The bottom navigation view is looked up as a FrameLayout here, which works because
            // BottomNavigationView is a FrameLayout subclass.
            if (bottomBarScreens.contains(destination.id)) {
                findViewById<FrameLayout>(R.id.bottom_navigation).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.bottom_navigation).visibility = View.GONE
            }

            if (fullScreens.contains(destination.id)) {
                window.apply {
                    // For example, paywallFragment lets content draw behind the status bar while
                    // the bars stay visible.
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            } else if (immersiveScreens.contains(destination.id)) {
                window.apply {
                    // interactiveTutorialFragment also hides the navigation bar; with sticky
                    // immersive mode, a swipe shows the bars only briefly.
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            } else {
                window.apply {
                    // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag set for an earlier
                    // full-screen or immersive destination.
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            }

            // The custom selection listener replaces the controller's own, so the checked menu
            // item is synced here by index when these screens are reached by other routes.
            if (destination.id == R.id.homeRecordingsFragment) {
                findViewById<BottomNavigationView>(R.id.bottom_navigation)?.menu?.getItem(0)?.isChecked =
                    true
            }

            if (destination.id == R.id.scheduleFragment) {
                findViewById<BottomNavigationView>(R.id.bottom_navigation)?.menu?.getItem(2)?.isChecked =
                    true
            }
            // For example, homeRecordingsFragment is top-level, so this is false, and
            // howToUseFragment is not, so this is true.
            isSubDestination = !mAppBarConfiguration.getTopLevelDestinations().contains(destination.id)
        }

        setupActionBarWithNavController(navHost, mAppBarConfiguration)

        //Sets item icon tinting so that the colors from the selector will be used
        findViewById<BottomNavigationView>(R.id.bottom_navigation).itemIconTintList = null

        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The listener this installs is replaced two statements later by bottomMenuListener.
        bottomNavigationView.setupWithNavController(navHost)

        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemSelectedListener(
            bottomMenuListener
        )

        // The token is sent with empty success and failure callbacks, so its result is ignored. If
        // an IllegalStateException or IOException is thrown, initialisation is tried once more,
        // outside any try.
        try {
            com.google.firebase.FirebaseApp.initializeApp(this)
            FirebaseAnalytics.getInstance(this)
            if (FirebaseInstanceId.getInstance() != null) {
                FirebaseApiService().sendFirebaseToken(
                    FirebaseInstanceId.getInstance().token,
                    {},
                    {}
                )
            } else {
                print("Firebase failed to initialize")
            }
        } catch (e: IllegalStateException) {
            com.google.firebase.FirebaseApp.initializeApp(this)
        } catch (e: IOException) {
            com.google.firebase.FirebaseApp.initializeApp(this)
        }

        //Clear google calendar credentials once logged out based on Shared Preferences
        if (SharePrefUtil.getString("google_calendar_auth_id").isEmpty() ||
            SharePrefUtil.getString("google_calendar_id").isEmpty()
        ) {
            // Either key being empty is enough. For example, a stored auth ID with an empty
            // calendar ID still logs the user out of Google.
            AppController.logOutUserFromGoogle()
        }
    }

    // START GET UPDATE
    var updateConfirmationFilter: IntentFilter = IntentFilter("pp_update_confirmation")
    /**
     * Uses a global action so the update screen can be reached from whichever destination is
     * current.
     */
    var updateReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // start ppupdate fragment manually
            navHost.navigate(R.id.action_global_PPUpdateFragment)
        }
    }
    // END GET UPDATE

    override fun onPause() {
        super.onPause()

        // Pairs with the registration in onResume, so no broadcast is delivered while the activity
        // is paused.
        updateReceiver?.let {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the toolbar title from the current destination; it stays null if there is no
        // destination yet.
        val destination = navHost.currentDestination
        findViewById<Toolbar>(R.id.toolbar).title = destination?.label

        updateReceiver?.let {
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(it, updateConfirmationFilter)
        }
    }

    override fun onBackPressed() {
        val navController = navHost
        // The back event is tracked on every press, even when the press is then ignored.
        navController.currentDestination?.id?.let { trackBackEvent(it) }

        // On top-level destinations the press is consumed without effect, so back neither pops nor
        // closes the activity there.
        if (isSubDestination) {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val nav = navHost
        nav.currentDestination?.id?.let { trackBackEvent(it) }

        // Returns navigateUp's result; when nothing can be popped, the fallback above makes this
        // false.
        return findNavController(this, R.id.navHostFragment).navigateUp()
    }

    private val bottomMenuListener =
        BottomNavigationView.OnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.bottom_menu_record -> {
                    var isServiceRunning = false
                    val manager =
                        getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // The search limit Integer.MAX_VALUE means no limit. On newer Android versions
                    // this call returns only the app's own services, which is enough here because
                    // AudioRecordingService belongs to this app.
                    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                        if (AudioRecordingService::class.java.name == service.service.className) {
                            isServiceRunning = true
                        }
                    }

                    // If a recording is already running, the memo dialog opens; otherwise the
                    // record dialog opens. Either way, the Leanplum event below is tracked.
                    if (isServiceRunning) {
                        findNavController(this@MainActivity, R.id.navHostFragment).navigate(
                            R.id.action_global_memoRecordingDialogFragment
                        )
                    } else {
                        findNavController(this@MainActivity, R.id.navHostFragment).navigate(
                            R.id.action_global_recordDialogFragment
                        )
                    }
                    Leanplum.track("main_recording_button")
                    // Returning true lets the bar mark the tapped item as selected.
                    return@OnNavigationItemSelectedListener true
                }

                R.id.bottom_menu_recordings -> {
                    findNavController(this@MainActivity, R.id.navHostFragment).navigate(
                        R.id.action_global_homeRecordingsFragment
                    )

                    return@OnNavigationItemSelectedListener true
                }
                R.id.bottom_menu_schedule -> {
                    findNavController(this@MainActivity, R.id.navHostFragment).navigate(
                        R.id.action_global_scheduleFragment
                    )
                    return@OnNavigationItemSelectedListener true
                }
                else -> return@OnNavigationItemSelectedListener false
            }
        }
}
