/*
 * Dialog that reads the stored access number and, through RecordingTutorialDialogClickListener,
 * either closes or places a phone call to that number. When the CALL_PHONE permission is missing,
 * the listener requests it with requestCode 10. onRequestPermissionsResult then places the call
 * once the first result comes back granted.
 */
package com.lorrevik.com.home

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil

class RecordingTutorialDialog : DialogFragment() {

    val requestCode = 10
    /**
     * Filled in onViewCreated; when it is empty, the continue listener dismisses the dialog
     * instead of calling.
     */
    var accessNumber = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recording_tutorial_dialog, container, false)
    }

    fun callNumber(phone: String) {

        dismiss()

        val callIntent = Intent(Intent.ACTION_CALL)
        // For phone "12345" the data URI becomes tel:12345, and ACTION_CALL places the call
        // directly rather than opening the dialer.
        callIntent.data = Uri.parse("tel:$phone")

        startActivity(callIntent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        accessNumber = SharePrefUtil.getString("access_number")

        view.findViewById<ImageView>(R.id.imClose).setOnClickListener(
            RecordingTutorialDialogClickListener(0, this)
        )

        view.findViewById<TextView>(R.id.tvContinue).setOnClickListener(
            RecordingTutorialDialogClickListener(1, this)
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only results for the code 10 request are handled, and only the first grant result is
        // checked because a single permission is requested.
        if (requestCode == this.requestCode) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callNumber(accessNumber)
                }
            }
        }
    }

}
