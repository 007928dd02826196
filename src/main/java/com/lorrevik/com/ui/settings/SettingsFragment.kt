/*
 * Runs the settings screen. It fills in the stored access number and its location, makes each row
 * navigate to its screen and log a Leanplum event, and drives the call-service switch. The switch
 * shows the stored "call_service_status" flag. onResume applies that flag alone, and
 * onPermissionStateChanged later combines it with the permission result. That second write happens
 * while settingSwitchFromState is raised, so the change listener ignores it. A user turning the
 * switch off clears the flag and tells the call-assistant widgets to redraw, while turning it on
 * hands off to checkPermissionsAndSetup.
 */
package com.lorrevik.com.ui.settings

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import app.resources.ViewIds
import app.paywall.PermissionFragment2
import app.platform.AccessNumberNotifier
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.application.AppController
import com.lorrevik.com.utilities.SharePrefUtil
import com.lorrevik.com.widgets.CallAssistantWidgetProvider
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

class SettingsFragment : PermissionFragment2() {

    /**
     * Is true only during the isChecked write in onPermissionStateChanged, so the switch listener
     * can tell that write apart from a user tap.
     */
    private var settingSwitchFromState = false

    /**
     * Shows the access-number notification only when both contact permissions are granted and an
     * access number is stored. With either permission missing or an empty stored number, nothing
     * happens.
     */
    override fun onCallServiceReady() {
        val accessNumber = SharePrefUtil.getString("access_number")

        //Only with both contact permissions and a known access number
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                accessNumber.isNotEmpty()) {
            AccessNumberNotifier().show("Brightline", accessNumber)
        }

    }

    /**
     * Does nothing if the view is gone. Otherwise the switch is on only when the stored flag and
     * permissions.allGranted are both true, so a flag of true with one permission denied leaves it
     * off.
     */
    override fun onPermissionStateChanged(permissions: PermissionFragment2.PermissionResult) {
        view?.findViewById<Switch>(ViewIds.swCallService)?.apply {
            settingSwitchFromState = true
            isChecked = SharePrefUtil.getBoolean("call_service_status") && permissions.allGranted
            settingSwitchFromState = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_settings, container, false)

    /**
     * requireView is safe throughout because this runs after onCreateView has returned the
     * inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.advanceTo("screen_settings")

        requireView().findViewById<TextView>(ViewIds.tvAccessNumber).text = SharePrefUtil.getString("access_number")
        requireView().findViewById<TextView>(ViewIds.tvAccessNumberLocation).text = SharePrefUtil.getString("access_number_location")

        requireView().findViewById<LinearLayout>(ViewIds.llAccount).setOnClickListener {
            navigateTo(R.id.action_settingsFragment_to_accountFragment)
            Leanplum.track("settings_account")
        }

        requireView().findViewById<LinearLayout>(ViewIds.llAccessNumber).setOnClickListener {
            // Uses a global action with an extra "destination" argument, since the access-number
            // screen is shared with other flows.
            navigateTo(R.id.action_global_localAccessNumberFragment, bundleOf("destination" to 2))
            Leanplum.track("settings_access_number")
        }

        requireView().findViewById<LinearLayout>(ViewIds.llTranscriptionLanguage).setOnClickListener {
            navigateTo(R.id.action_settingsFragment_to_transcriptionLanguageFragment)
            Leanplum.track("settings_transcription")
        }

        requireView().findViewById<LinearLayout>(ViewIds.llPhoneRecordingLaw).setOnClickListener {
            navigateTo(R.id.action_settingsFragment_to_phoneRecordingLawDialog)
            Leanplum.track("settings_phone_rec_laws")
        }

        requireView().findViewById<LinearLayout>(ViewIds.llSupport).setOnClickListener {
            navigateTo(R.id.action_settingsFragment_to_supportFragment)
            Leanplum.track("settings_support")
        }

        requireView().findViewById<LinearLayout>(ViewIds.llHowToRecordCalls).setOnClickListener {
            navigateTo(R.id.action_settingsFragment_to_howToUseFragment)
            Leanplum.track("settings_call_tutorial")
        }

        requireView().findViewById<LinearLayout>(ViewIds.llLogout).setOnClickListener {
            // Logs out through AppController. No navigation happens here.
            AppController.logOutUser()
            Leanplum.track("settings_logout")
        }

        /** CALL ASSISTANT TOGGLE */
        requireView().findViewById<Switch>(ViewIds.swCallService).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isShown && !settingSwitchFromState) {
                // This is reached only for user changes: isShown drops changes while the switch is
                // not displayed, and the flag drops programmatic writes. Turning it on does not
                // write the stored flag here, because checkPermissionsAndSetup handles that path.
                if (isChecked) {
                    //Check the permissions again
                    checkPermissionsAndSetup()

                    Leanplum.track("setting_call_assistant_toggle_on")

                } else {
                    //Now, just disable it and move on
                    SharePrefUtil.setBoolean("call_service_status", false)

                    //Refresh the widget(s)
                    context?.let { context ->
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        // Collects the IDs of every placed instance of this widget provider. An
                        // empty array means there are no widgets on the home screen.
                        val appWidgetIDs: IntArray? = appWidgetManager?.getAppWidgetIds(ComponentName(context, CallAssistantWidgetProvider::class.java))

                        // An explicit update broadcast to the provider with those IDs makes it
                        // redraw, now reading the flag as false.
                        Intent(context, CallAssistantWidgetProvider::class.java).also { intent ->
                            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIDs)

                            context.sendBroadcast(intent)
                        }
                    }

                    Leanplum.track("setting_call_assistant_toggle_off")
                }
            }

        }

    }

    override fun onResume() {
        super.onResume()
        // Does nothing if the view is not created.
        view?.findViewById<Switch>(ViewIds.swCallService)?.apply {
            // Only the stored flag counts here. Permission state is applied later in
            // onPermissionStateChanged.
            isChecked = SharePrefUtil.getBoolean("call_service_status")
        }
    }

    /**
     * No per-view state to clear. onDestroyView still calls it after super.
     */
    override fun onViewDestroyed() { }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }
}
