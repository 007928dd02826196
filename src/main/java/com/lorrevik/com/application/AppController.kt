package com.lorrevik.com.application

import android.app.Application
import com.leanplum.LeanplumApplication
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.config.ConfigLoader
import app.core.AppContextHolder
import app.core.ProviderRegistry
import app.init.DefaultInitFlow
import app.platform.PlatformsInfrastructureProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.leanplum.Leanplum
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import java.util.concurrent.Executors

/**
 * The application: sets up the preferences and the application holder that every screen assumes, and
 * starts the SDK's modules, and offers the app-wide actions (logout, policy update screen, Leanplum start).
 */
open class AppController : LeanplumApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContextHolder.app = this
        SharePrefUtil.initialize(this)
        startPlatforms()
    }

    /** Loads the platforms config and starts the SDK's modules (Houston gives the paywall config). */
    private fun startPlatforms() {
        val provider = PlatformsInfrastructureProvider()
        ProviderRegistry.infrastructureConfigProvider = provider
        ProviderRegistry.premiumConfiguration = provider.analyticsConfig
        val config = ConfigLoader().load(provider)
        ProviderRegistry.configHolder = config
        DefaultInitFlow().init(config)
    }

    companion object {
        private lateinit var instance: AppController

        /** Locale forced by UI test mode (see app.testing.UiTestMode); empty keeps the device's. */
        @JvmStatic
        var uiTestLanguageString = ""

        @JvmStatic
        var uiTestCountryString = ""

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext

        /** Clears the user's data (preferences and database) and starts the app anew. */
        @JvmStatic
        fun logOutUser() {
            SharePrefUtil.clearAllData()
            val executor = Executors.newSingleThreadExecutor()
            executor.execute { AppDatabase.getInstance(instance).clearAllTables() }
            executor.shutdown()
            val intent = Intent(instance, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            instance.startActivity(intent)
        }

        /** Forgets the linked Google calendar and signs out of Google. */
        @JvmStatic
        fun logOutUserFromGoogle() {
            SharePrefUtil.setString("google_calendar_auth_id", "")
            SharePrefUtil.setString("google_calendar_id", "")
            GoogleSignIn.getClient(instance, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        }

        /** Asks MainActivity to open the policy update screen. */
        @JvmStatic
        fun showPPupdateScreen() {
            LocalBroadcastManager.getInstance(instance).sendBroadcast(Intent("pp_update_confirmation"))
        }

        @JvmStatic
        fun initializeLeanPlum(application: Application) {
            Leanplum.setApplicationContext(application)
            Leanplum.start(application)
        }
    }
}
