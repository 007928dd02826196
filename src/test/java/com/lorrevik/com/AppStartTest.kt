/*
 * Launches the app with no saved state and checks that the navigation destination reported after
 * launch is the consent screen.
 */
package com.lorrevik.com

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun freshInstallLaunchEndsOnConsentScreen() {
        val activity = AppStart.launch().get()
        assertEquals("consentFragment", AppStart.destination(activity))
    }
}
