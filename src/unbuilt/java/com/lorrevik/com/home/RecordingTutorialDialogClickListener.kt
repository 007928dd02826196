/*
 * Click handler for RecordingTutorialDialog, chosen by an action code: 0 closes the dialog, and 1
 * continues by calling the stored access number, or dismisses if there is none.
 */
package com.lorrevik.com.home

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import k.h.e.a_2

class RecordingTutorialDialogClickListener(private val action: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                (target as RecordingTutorialDialog).dismiss()
            }
            1 -> {
                if ((target as RecordingTutorialDialog).accessNumber.isNotEmpty()) {
                    // The result is compared to PERMISSION_GRANTED. Anything else triggers a
                    // CALL_PHONE request with the dialog's requestCode, whose answer arrives in
                    // the dialog's onRequestPermissionsResult; otherwise the call starts at once.
                    if (a_2.a(target.requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        target.requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), target.requestCode)
                    } else {
                        target.callNumber(target.accessNumber)
                    }
                } else {
                    target.dismiss()
                }
            }
        }

    }
}
