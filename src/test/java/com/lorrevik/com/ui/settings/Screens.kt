package com.lorrevik.com.ui.settings

import android.view.View
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity

/** The view of the screen on top (a dialog's own view included). */
fun MainActivity.top(): View =
    supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments.last().requireView()

fun MainActivity.tap(id: Int) {
    top().findViewById<View>(id).performClick()
    AppStart.settle()
}

/** Launches the app as a fresh install and lets its start settle. */
fun launchFresh(): MainActivity {
    val activity = AppStart.launch().get()
    // Lets the start's Houston config request finish, so that nothing of it lands in a later test.
    repeat(50) { if (app.paywall2.HoustonPaywall.countdownLiveData.value != true) AppStart.settle(100) }
    AppStart.settle(1500) // and the session's re-query
    return activity
}
