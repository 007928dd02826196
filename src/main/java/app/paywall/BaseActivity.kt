/*
 * Base activity that sends a back or close analytics event for known navigation destinations. Only
 * in UI test mode, it also rebuilds its base context with a forced locale and wraps it in a
 * ThemedContext. Outside test mode the incoming context is passed through untouched.
 */
package app.paywall

import android.content.Context
import app.platform.ThemedContext
import app.testing.UiTestMode
import com.lorrevik.com.R
import com.lorrevik.com.application.AppController
import java.util.Locale

open class BaseActivity : androidx.appcompat.app.AppCompatActivity() {

    fun trackBackEvent(destinationId: Int) {
        // Each listed destination id maps to one fixed event name; any other id sends nothing.
        when (destinationId) {
            R.id.localAccessNumberFragment -> {
                com.leanplum.Leanplum.track("access_number_back")
            }
            R.id.verificationCodeFragment -> {
                com.leanplum.Leanplum.track("enter_sms_verification_code_back")
            }
            R.id.authorizationFragment -> {
                com.leanplum.Leanplum.track("enter_phone_number_back")
            }
            R.id.transcriptionFragment -> {
                com.leanplum.Leanplum.track("recording_transcription_back")
            }
            R.id.recordingShareFragment -> {
                com.leanplum.Leanplum.track("share_recording_back")
            }
            R.id.transcriptionLanguageFragment -> {
                com.leanplum.Leanplum.track("transcription_language_back")
            }
            R.id.paywallInfoFragment -> {
                com.leanplum.Leanplum.track("tac_info_back")
            }
            R.id.settingsFragment -> {
                com.leanplum.Leanplum.track("settings_close")
            }
            R.id.accountFragment -> {
                com.leanplum.Leanplum.track("account_back")
            }
        }

    }

    override fun attachBaseContext(base: Context?) {
        if (UiTestMode.get()) {
            val lang = AppController.uiTestLanguageString
            val country = AppController.uiTestCountryString
            // In test mode base must be non-null, since the !! throws otherwise.
            val resources = base!!.resources
            val configuration = resources.configuration

            // An empty language string keeps the incoming context and its locale. Otherwise, for
            // example lang "fr" with country "CA", fr_CA becomes the process default locale and is
            // set on the configuration along with its layout direction, and a new configuration
            // context is created from it.
            val contextWithLocale = if (lang != "") {
                val locale = Locale(lang, country)
                Locale.setDefault(locale)
                configuration.setLocale(locale)
                configuration.setLayoutDirection(locale)
                base.createConfigurationContext(configuration)
            } else {
                base
            }
            super.attachBaseContext(ThemedContext(contextWithLocale))
        } else {
            super.attachBaseContext(base)
        }
    }
}
