package com.lorrevik.com

import com.lorrevik.com.application.AppController
import com.lorrevik.com.utilities.SharePrefUtil

/**
 * The tests' Application (robolectric.properties): the app's AppController, with SharePrefUtil's cached
 * preferences, the session tracker and the attribution bus's subject dropped first. Robolectric keeps
 * singletons across the tests of a run, so without this each test would use the first test's preferences
 * and earlier tests' session subscribers, and the bus (a BehaviorSubject in the ProviderRegistry object)
 * would replay an earlier test's Houston attribution to the init flow, which then starts Analytics at
 * once instead of after this start's Houston answer (and keeps earlier starts' flows subscribed).
 */
open class TestAppController : AppController() {
    override fun onCreate() {
        SharePrefUtil::class.java.getDeclaredField("sharedPreferences").apply { isAccessible = true }
            .set(SharePrefUtil, null)
        app.session.SessionTracker.instance = null
        app.attribution.AttributionRelay::class.java.getDeclaredField("attributions").apply { isAccessible = true }
            .set(app.core.ProviderRegistry.bus, io.reactivex.subjects.BehaviorSubject.create<Any>())
        super.onCreate()
    }
}
