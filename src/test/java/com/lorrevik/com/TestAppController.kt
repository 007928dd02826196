package com.lorrevik.com

import com.lorrevik.com.application.AppController
import com.lorrevik.com.utilities.SharePrefUtil

/**
 * The tests' Application (robolectric.properties): the app's AppController, with SharePrefUtil's cached
 * preferences dropped first. Robolectric keeps Kotlin objects across the tests of a run, so without
 * this each test would read and write the first test's preferences.
 */
class TestAppController : AppController() {
    override fun onCreate() {
        SharePrefUtil::class.java.getDeclaredField("sharedPreferences").apply { isAccessible = true }
            .set(SharePrefUtil, null)
        super.onCreate()
    }
}
