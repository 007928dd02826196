/*
 * Onboarding step that collects the notification preference and the contacts permission, then
 * continues to the home recordings screen. The switch stores its state in preferences, while the
 * checkbox requests READ_CONTACTS and WRITE_CONTACTS. onResume re-syncs both controls from
 * preferences and the granted permissions. The continue button works as a sequence guarded by two
 * flags. The first press with notifications off shows a one-time dialog. A later press with
 * contacts not granted and never requested triggers the request. Otherwise it may show the access
 * number notifier and navigates on.
 */
package com.lorrevik.com.ui.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.PermissionChecker
import app.resources.ViewIds
import app.paywall.BaseFragment
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.switchmaterial.SwitchMaterial
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil
import app.platform.AccessNumberNotifier
import unnamed.PermissionNotificationClickListener

class PermissionFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_permission, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A stateless singleton, so the same instance can be attached on every view creation; it only
     * writes the preference and tracks events.
     */
    private object NotificationToggleListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            SharePrefUtil.setBoolean("permission_notification", isChecked)
            Leanplum.track("set_permissions_push_toggle")
            if (isChecked) {
                Leanplum.track("set_permissions_push_allow")
            } else {
                Leanplum.track("set_permissions_push_deny")
            }
        }
    }

    /**
     * Set once the notification dialog has been shown, so the continue button shows it only once
     * per fragment instance.
     */
    private var notificationDialogShown = false
    /**
     * Set once a contacts result arrives, so the continue button stops asking again after any
     * answer, granted or not.
     */
    private var contactsPermissionRequested = false

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result is read, which is READ_CONTACTS because it comes first in the
        // requested array.
        if (requestCode == REQUEST_CONTACTS_CODE) {
            contactsPermissionRequested = true
            // Changing isChecked fires the checkbox listener. After a grant, the permission check
            // there finds it granted and does not request again. After a denial, the listener
            // tracks the deny event.
            view?.findViewById<MaterialCheckBox>(ViewIds.cbAllowContacts)?.apply {
                isChecked = (grantResults.isNotEmpty()
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Because onResume runs after onViewCreated, changing these checked states here also fires
        // their listeners. For example, the switch listener writes the same preference value back.
        requireView().findViewById<SwitchMaterial>(ViewIds.swAllowNotifications).apply {
            isChecked = SharePrefUtil.getBoolean("permission_notification")
        }
        requireView().findViewById<MaterialCheckBox>(ViewIds.cbAllowContacts).apply {
            isChecked = PermissionChecker.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.advanceTo("screen_set_permissions")

        requireView().findViewById<SwitchMaterial>(ViewIds.swAllowNotifications).setOnCheckedChangeListener(NotificationToggleListener)

        requireView().findViewById<MaterialCheckBox>(ViewIds.cbAllowContacts).setOnCheckedChangeListener { _, isChecked ->
            Leanplum.track("set_permissions_contacts_toggle")
            if (isChecked) {
                Leanplum.track("set_permissions_contacts_allow")
                // Requests only when READ_CONTACTS is missing; checking the box while it is
                // already granted does nothing more.
                if (PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) != PermissionChecker.PERMISSION_GRANTED)
                    requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), REQUEST_CONTACTS_CODE)
            } else {
                Leanplum.track("set_permissions_contacts_deny")
            }
        }

        requireView().findViewById<Button>(ViewIds.btnPermissionRequestContinue).setOnClickListener {
            // Example: with notifications off and contacts not granted, the first press shows the
            // dialog, the second press requests contacts, and a press after that result moves on.
            if (!SharePrefUtil.getBoolean("permission_notification") && !notificationDialogShown) {
                notificationDialogShown = true
                activity?.let { activity ->
                    val alertDialog = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                        .setMessage(getString(R.string.notification_dialog_message))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.allow), PermissionNotificationClickListener(0, this))
                        .setNegativeButton(getString(R.string.dont_allow), PermissionNotificationClickListener(1, this))
                        .create()
                    alertDialog.setTitle(getString(R.string.notification_dialog_title))
                    alertDialog.show()
                }
            } else if (PermissionChecker.PERMISSION_GRANTED != PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) && !contactsPermissionRequested) {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), REQUEST_CONTACTS_CODE)
            } else {
                val accessNumber = SharePrefUtil.getString("access_number")
                // The notifier needs both contacts permissions and a stored access number;
                // navigation below happens either way.
                if (PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS) == PermissionChecker.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PermissionChecker.PERMISSION_GRANTED
                    && accessNumber.isNotEmpty()) {
                    AccessNumberNotifier().show("LorreVik", accessNumber)
                }
                navigateTo(R.id.action_global_homeRecordingsFragment)
            }
        }

        requireView().findViewById<TextView>(ViewIds.tvHowDoWeUseContacts).setOnClickListener {
            navigateTo(R.id.action_permissionFragment_to_whyDoWeNeedYourContactsFragment)
            Leanplum.track("set_permissions_contacts_details")
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult; it is an instance property, so it is set
     * before any callback can use it.
     */
    private val REQUEST_CONTACTS_CODE = 9
}
