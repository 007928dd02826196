package com.lorrevik.com

import com.lorrevik.com.application.AppController
import com.lorrevik.com.utilities.SharePrefUtil

/**
 * The tests' Application (robolectric.properties): the app's AppController, with SharePrefUtil's cached
 * preferences and the session tracker dropped first. Robolectric keeps singletons across the tests of a
 * run, so without this each test would use the first test's preferences and earlier tests' session
 * subscribers.
 */
class TestAppController : AppController() {
    override fun onCreate() {
        SharePrefUtil::class.java.getDeclaredField("sharedPreferences").apply { isAccessible = true }
            .set(SharePrefUtil, null)
        app.session.SessionTracker.instance = null
        super.onCreate()
    }
}
