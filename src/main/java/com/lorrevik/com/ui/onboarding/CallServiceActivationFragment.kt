/*
 * Drives the permission step of onboarding. Four permission rows (contacts, phone, overlay and the
 * manager role) are recolored from the PermissionResult the base class passes in, using the
 * accepted color when granted and gray otherwise. The activate button starts
 * checkPermissionsAndSetup. When onCallServiceReady is called, the fragment records the contacts
 * outcome, sets the notification flag, shows a progress bar and navigates home two seconds later.
 * The not-now link records the same contacts outcome and flag, then opens the skip dialog, and
 * both paths send Leanplum events.
 */
package com.lorrevik.com.ui.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources.ViewIds
import app.paywall.PermissionFragment2
import app.platform.AccessNumberNotifier
import app.onboarding.NavigateHomeRunnable
import com.google.android.material.button.MaterialButton
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil

class CallServiceActivationFragment : PermissionFragment2() {

    override fun onCallServiceReady() {
        trackContactsPermission()
        SharePrefUtil.setBoolean("permission_notification", true)
        view?.findViewById<ProgressBar>(ViewIds.activationProgressBar)
            ?.visibility = View.VISIBLE
        // The progress bar is made visible first. NavigateHomeRunnable is then posted to the main
        // looper to run 2000 ms later, holding a reference to this fragment.
        Handler(Looper.getMainLooper()).postDelayed(NavigateHomeRunnable(this), 2000)
    }

    /**
     * Each row's text and icon follow one flag of the result. Every lookup goes through view?., so
     * a call made while there is no view changes nothing.
     */
    override fun onPermissionStateChanged(result: PermissionFragment2.PermissionResult) {
        view?.findViewById<TextView>(ViewIds.tvContactsPermission)?.apply {
            setPermissionTextColor(this, result.contactsGranted)
        }
        view?.findViewById<ImageView>(ViewIds.ivContactsPermission)?.apply {
            setPermissionIconTint(this, result.contactsGranted)
        }

        view?.findViewById<TextView>(ViewIds.tvCallPhonePermission)?.apply {
            setPermissionTextColor(this, result.phoneGranted)
        }
        view?.findViewById<ImageView>(ViewIds.ivCallPhonePermission)?.apply {
            setPermissionIconTint(this, result.phoneGranted)
        }
        view?.findViewById<TextView>(ViewIds.tvDrawOverlayPermission)?.apply {
            setPermissionTextColor(this, result.overlayGranted)
        }
        view?.findViewById<ImageView>(ViewIds.ivDrawOverlayPermission)?.apply {
            setPermissionIconTint(this, result.overlayGranted)
        }
        view?.findViewById<TextView>(ViewIds.tvManagerRolePermission)?.apply {
            setPermissionTextColor(this, result.roleGranted)
        }
        view?.findViewById<ImageView>(ViewIds.ivManagerRolePermission)?.apply {
            setPermissionIconTint(this, result.roleGranted)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast when the host is not MainActivity
        val mainActivity = activity as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_call_service_activation, container, false)
    }

    override fun onViewDestroyed() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }

    /**
     * Sends exactly one Leanplum event. It sends allow only when WRITE_CONTACTS and READ_CONTACTS
     * are both granted and the stored access_number is non-empty, and in that case the number is
     * also added as a contact. Every other combination sends deny. This is called from both
     * onCallServiceReady and the not-now path.
     */
    private fun trackContactsPermission() {
        val accessNumbers:String = SharePrefUtil.getString("access_number")
        val permissionWriteContacts = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.WRITE_CONTACTS
        )
        if (permissionWriteContacts == PackageManager.PERMISSION_GRANTED) {
            val permissionReadContacts = ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_CONTACTS
                )
            if (permissionReadContacts == PackageManager.PERMISSION_GRANTED) {
                if(accessNumbers.isNotEmpty())
                {
                    AccessNumberNotifier().addContact("Voxline",accessNumbers)
                    Leanplum.track("set_permissions_contacts_allow")

                }else{
                    Leanplum.track("set_permissions_contacts_deny")
                }
            }else
                Leanplum.track("set_permissions_contacts_deny")
        } else {
            Leanplum.track("set_permissions_contacts_deny")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The rows are painted from the current permission state before any click, so permissions
        // already granted show at once.
        onPermissionStateChanged(currentPermissionState())
        Leanplum.advanceTo("screen_activate_call_assistant")
        // Both controls share one listener class: mode 0 is activate and mode 1 is not now.
        requireView().findViewById<MaterialButton>(ViewIds.btnActivateCallService).setOnClickListener(
            ActivationClickListener(0, this)
        )
        requireView().findViewById<TextView>(ViewIds.tvNotNow).setOnClickListener(
            ActivationClickListener(1, this)
        )
    }

    /**
     * Both color helpers do nothing when the fragment has no context. SRC_IN replaces the icon's
     * colors with the chosen color while keeping its alpha shape.
     */
    private fun setPermissionIconTint(view: ImageView, granted: Boolean) {
        context?.let { nonNullContext ->
            view.setColorFilter(
                if (granted) ContextCompat.getColor(
                    nonNullContext,
                    R.color.colorPermissionAccepted
                )
                else ContextCompat.getColor(nonNullContext, R.color.colorGray),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    private fun setPermissionTextColor(view: TextView, granted: Boolean) {
        context?.let { nonNullContext ->
            view.setTextColor(
                if (granted) ContextCompat.getColor(
                    nonNullContext,
                    R.color.colorPermissionAccepted
                )
                else ContextCompat.getColor(nonNullContext, R.color.colorGray)
            )
        }
    }

    /**
     * The listener dispatches on the mode fixed at construction. Being nested in the fragment lets
     * it call the private trackContactsPermission.
     */
    private class ActivationClickListener(private val mode: Int,
                                          private val fragment: CallServiceActivationFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (mode) {
                0 -> {
                    fragment.checkPermissionsAndSetup()
                    Leanplum.track("call_assistant_permission_activate")
                }
                1 -> {
                    fragment.trackContactsPermission()
                    // The not-now path sets the same permission_notification flag as
                    // onCallServiceReady before opening the skip dialog.
                    SharePrefUtil.setBoolean(
                        "permission_notification",
                        true
                    )
                    fragment.navigateTo(
                        R.id.action_global_callAssistantSkipDialog, null
                    )
                    Leanplum.track("call_assistant_permission_not_allow")
                }
                else -> throw NullPointerException()
            }
        }
    }
}
