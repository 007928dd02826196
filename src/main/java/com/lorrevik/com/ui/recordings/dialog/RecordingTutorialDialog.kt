/*
 * Shows a tutorial dialog that counts its own displays in shared preferences and offers to dial a
 * stored access number. Continue closes the dialog when no number is stored, asks for CALL_PHONE
 * when that permission is missing, and otherwise places the call. If the permission is then
 * granted, dialling continues in onRequestPermissionsResult. Every Continue click is tracked with
 * Leanplum.
 */
package com.lorrevik.com.ui.recordings.dialog

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.platform.PermissionUtil
import app.resources.ViewIds
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil

class RecordingTutorialDialog : DialogFragment() {

    /**
     * Set in onViewCreated and read again by the permission callback, so both paths dial the same
     * number.
     */
    var accessNumber = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_recording_tutorial_dialog, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Counts how many times this dialog has been shown
        val count = SharePrefUtil.getInt("dialog_continue_limit") + 1
        // Read, increment and write back: a stored 2 becomes 3 each time the view is created.
        SharePrefUtil.setInt("dialog_continue_limit", count)

        accessNumber = SharePrefUtil.getString("access_number")

        requireView().findViewById<ImageView>(ViewIds.imClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(ViewIds.tvContinue).setOnClickListener {
            if (accessNumber.isEmpty()) {
                dismiss()
            } else if (!PermissionUtil.hasCallPhonePermission(requireContext())) {
                // Dialling then continues from onRequestPermissionsResult, once it is granted.
                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), callPermissionRequestCode)
            } else {

                // The number is held in pn and the call starts after dismiss, building a URI of
                // "tel:" followed by the stored number.
                val pn = accessNumber
                dismiss()
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:$pn")
                startActivity(intent)
            }

            // Tracked on every Continue click, whichever branch ran.
            Leanplum.track("main_tutorial_CTA")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Checks the current permission state rather than grantResults; a denial leaves the dialog
        // open.
        if (requestCode == callPermissionRequestCode && PermissionUtil.hasCallPhonePermission(requireContext())) {
            dismiss()
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$accessNumber")))
        }
    }

    companion object {
        /**
         * Links the CALL_PHONE request made in the Continue handler to its result callback.
         */
        const val callPermissionRequestCode = 10
    }
}
