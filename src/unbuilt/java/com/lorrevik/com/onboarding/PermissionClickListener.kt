/*
 * Handles the permission screen's continue and contacts-explanation taps. Continue works as a
 * staged sequence across taps, using state held on PermissionFragment. First it may offer
 * notifications once in a dialog, then it may request contacts once, and only after that does it
 * navigate home, adding a "Recording Line" contact when it can.
 */
package com.lorrevik.com.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil

import recorder.app.core.data.ContactWriter

class PermissionClickListener(private val from: Int, private val fragment: Fragment) : View.OnClickListener {

    companion object {
        const val CONTINUE_SELECTED = 0
        const val HOW_CONTACT = 1
    }

    override fun onClick(v: View?) {

        when (from) {
            CONTINUE_SELECTED -> {
                // Example: with notifications off and no dialog shown yet, this tap shows the
                // dialog and stops, so the user must tap continue again to move on.
                if (!SharePrefUtil.getBoolean("permission_notification") &&
                    !(fragment as PermissionFragment).notificationDialogShown) {

                    // Set before showing, so later taps skip the dialog whatever the user answers.
                    fragment.notificationDialogShown = true
                    // activity!! throws if the fragment is detached. The allow button only stores
                    // the preference; it requests no system permission.
                    val dialog = AlertDialog.Builder(fragment.activity!!, R.style.AlertDialogStyle)
                        .setMessage(fragment.getString(R.string.notification_dialog_message))
                        .setCancelable(false)
                        .setPositiveButton(fragment.getString(R.string.allow)) { dialogInterface, i ->
                            SharePrefUtil.setBoolean("permission_notification", true)
                        }
                        .setNegativeButton(fragment.getString(R.string.dont_allow)) { dialogInterface, i ->

                        }.create()

                    dialog.setTitle(fragment.getString(R.string.notification_dialog_title))
                    dialog.show()

                } else {
                    // Contacts are requested at most once through this path. PermissionFragment
                    // sets contactsRequested in its result callback, so after a denial the next
                    // tap falls through to navigation.
                    if (ContextCompat.checkSelfPermission(
                            fragment.requireContext(),
                            Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED &&
                        !(fragment as PermissionFragment).contactsRequested
                    ) {
                        fragment.requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS
                            )
                            , fragment.contactsRequestCode
                        )
                    } else {
                        // The contact is written only when both read and write contact permissions
                        // are granted and a non-empty "access_number" is stored. Navigation to
                        // home happens either way.
                        val subscriberId = SharePrefUtil.getString("access_number")

                        if (ContextCompat.checkSelfPermission(
                                fragment.requireContext(),
                                Manifest.permission.WRITE_CONTACTS
                            ) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                fragment.requireContext(),
                                Manifest.permission.READ_CONTACTS
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            if (subscriberId.isNotEmpty()) {
                                ContactWriter().addContact("Recording Line", subscriberId)
                            }
                        }

                        (fragment as PermissionFragment).navigate(R.id.action_permissionFragment_to_homeFragment)
                    }
                }
            }
            // Opens the screen explaining contacts use. Codes other than the two constants throw
            // NullPointerException.
            HOW_CONTACT -> {
                (fragment as PermissionFragment).navigate(R.id.action_permissionFragment_to_whyDoWeNeedYourContactsFragment)
            }
            else -> throw NullPointerException()
        }
    }

}
