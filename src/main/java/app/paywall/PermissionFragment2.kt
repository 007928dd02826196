/*
 * Walks the user through the call feature's requirements in a fixed order: contacts, then phone
 * permissions, then drawing over other apps, then the call screening role.
 * checkPermissionsAndSetup requests only the first missing item. The result callbacks either
 * continue the chain or, after a denial the system will no longer prompt for, offer a dialog that
 * leads to the app's settings. Once everything is held, it stores the service as on, refreshes the
 * home screen widgets and calls onCallServiceReady. Subclasses get a PermissionResult snapshot
 * when the activity is created and after every permission or activity result.
 */
package app.paywall

import android.Manifest
import android.app.role.RoleManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.platform.PermissionUtil
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil
import com.lorrevik.com.widgets.CallAssistantWidgetProvider

@Suppress("DEPRECATION")
abstract class PermissionFragment2 : BaseFragment() {

    companion object {
        /**
         * The four request codes must stay distinct, because both result callbacks tell the steps
         * apart by them.
         */
        const val REQUEST_CODE_READ_CONTACTS = 77
        const val REQUEST_CODE_PHONE_STATE = 78
        const val REQUEST_CODE_OVERLAY = 79
        const val REQUEST_CODE_CALL_SCREENING_ROLE = 80
    }

    abstract fun onPermissionStateChanged(state: PermissionResult)

    abstract fun onCallServiceReady()

    class PermissionResult(
        val contactsGranted: Boolean,
        val phoneGranted: Boolean,
        val overlayGranted: Boolean,
        val roleGranted: Boolean
    ) {
        // True only when all four flags are true; for example, contacts, phone and role granted
        // with overlay missing gives false.
        val allGranted: Boolean
            get() = contactsGranted && phoneGranted && overlayGranted && roleGranted
    }

    fun currentPermissionState(): PermissionResult {
        val context = requireContext()
        // Takes a fresh reading on every call. Before Q the role counts as held, because
        // isCallScreeningRoleHeld returns true there.
        return PermissionResult(
            contactsGranted = ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED,
            phoneGranted = PermissionUtil.hasPhoneStatePermission(context),
            overlayGranted = Settings.canDrawOverlays(requireContext()),
            roleGranted = isCallScreeningRoleHeld()
        )
    }

    fun checkPermissionsAndSetup() {
        val context = requireContext()
        // Only the first missing item is requested on each call; its callback carries the chain on
        // from there.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Write access is asked for along with read access, but only read access decides
            // whether this step is skipped.
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
                REQUEST_CODE_READ_CONTACTS
            )
        } else if (!PermissionUtil.hasPhoneStatePermission(context)) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.ANSWER_PHONE_CALLS,
                    Manifest.permission.MODIFY_PHONE_STATE
                ),
                REQUEST_CODE_PHONE_STATE
            )
        } else if (!Settings.canDrawOverlays(requireContext())) {
            requestOverlayPermission()
        } else if (!isCallScreeningRoleHeld()) {
            requestCallScreeningRole()
        } else {
            SharePrefUtil.setBoolean("call_service_status", true)
            val context = this.context
            if (context != null) {
                // The update broadcast carries the ids of every placed CallAssistantWidgetProvider
                // instance so they refresh. With no widgets placed, the array is empty.
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val widgetIds = appWidgetManager?.getAppWidgetIds(
                    ComponentName(context, CallAssistantWidgetProvider::class.java)
                )
                val intent = Intent(context, CallAssistantWidgetProvider::class.java)
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                context.sendBroadcast(intent)
            }
            onCallServiceReady()
        }
    }

    fun requestOverlayPermission() {
        // The result arrives in onActivityResult under REQUEST_CODE_OVERLAY; the package URI opens
        // this app's entry on the overlay settings page.
        startActivityForResult(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${activity?.packageName}")
            ),
            REQUEST_CODE_OVERLAY
        )
    }

    fun requestCallScreeningRole() {
        // Below Q, or when the role is not available, no screen is started, so no result comes
        // back and the chain stops here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = activity?.getSystemService(Context.ROLE_SERVICE) as RoleManager
            if (roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) {
                val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING)
                startActivityForResult(intent, REQUEST_CODE_CALL_SCREENING_ROLE)
            }
        }
    }

    fun isCallScreeningRoleHeld(): Boolean {
        // Because this returns true before Q, the role step never holds up setup on those
        // versions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = activity?.getSystemService(Context.ROLE_SERVICE) as RoleManager
            roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)
        } else {
            true
        }
    }

    fun shouldShowPermissionRationale(): Boolean {
        val context = requireContext()
        val contactsDenied = if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after the user picks "don't ask again", so a missing permission yields true in
            // either case.
            !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
        } else {
            false
        }
        val phoneDenied = if (!PermissionUtil.hasPhoneStatePermission(requireContext())) {
            // Only CALL_PHONE is asked about for the phone group.
            !shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)
        } else {
            false
        }
        // Both checks always run; either one denied without a rationale counts
        return contactsDenied or phoneDenied
    }

    fun showSettingsDialog() {
        showAlertDialog(
            title = getString(R.string.grant_permissions_settings),
            message = getString(R.string.permission_explanation),
            positiveText = getString(R.string.alert_dialog_button_open_settings),
            onPositiveButton = {
                val activity = activity
                if (activity != null) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val packageName = activity.packageName
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            },
            showNegative = true
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_OVERLAY -> {
                // The grant is checked directly rather than through resultCode. On success the
                // whole chain reruns from the top, which then moves on to the role step.
                if (Settings.canDrawOverlays(requireContext())) {
                    checkPermissionsAndSetup()
                }
            }
            REQUEST_CODE_CALL_SCREENING_ROLE -> {
                if (isCallScreeningRoleHeld()) {
                    checkPermissionsAndSetup()
                }
            }
        }
        // The state is reported for every request code, including codes this class did not send.
        onPermissionStateChanged(currentPermissionState())
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CODE_READ_CONTACTS -> {
                // Only the first result, READ_CONTACTS, decides success. On success the phone
                // group is requested next without first checking whether it is already held.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_CALL_LOG,
                            Manifest.permission.ANSWER_PHONE_CALLS,
                            Manifest.permission.MODIFY_PHONE_STATE
                        ),
                        REQUEST_CODE_PHONE_STATE
                    )
                } else {
                    // Since the request was just made, a false rationale flag here means the
                    // system will not prompt again, so only then does the settings dialog appear.
                    if (shouldShowPermissionRationale()) {
                        showSettingsDialog()
                    }
                }
            }
            REQUEST_CODE_PHONE_STATE -> {
                // grantResults[0] is READ_PHONE_STATE, the first entry of the request. On success
                // the overlay screen is opened directly instead of rerunning
                // checkPermissionsAndSetup.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestOverlayPermission()
                } else {
                    if (shouldShowPermissionRationale()) {
                        showSettingsDialog()
                    }
                }
            }
        }
        onPermissionStateChanged(currentPermissionState())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Reports the starting state once the host activity exists, before any request has been
        // made.
        onPermissionStateChanged(currentPermissionState())
    }
}
