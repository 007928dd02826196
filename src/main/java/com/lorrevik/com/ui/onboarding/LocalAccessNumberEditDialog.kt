/*
 * Shows a dialog that lets the user edit a chosen access number before saving it. The number and
 * its location arrive as navigation arguments and are shown in a label and a pre-filled text
 * field. Cancel only closes the dialog. Save writes both values to shared preferences, shows a
 * toast and closes the dialog.
 */
package com.lorrevik.com.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import app.resources.ViewIds
import app.onboarding.LocalAccessNumberEditDialogArgs
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil

class LocalAccessNumberEditDialog : DialogFragment() {

    /**
     * Filled from the bundle keys "localAccessNumber" and "localAccessNumberLocation", which
     * LocalAccessNumberFragment.onNumberEdit supplies.
     */
    private val viewModel by navArgs<LocalAccessNumberEditDialogArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_local_access_number_edit_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // dismiss() does not return from this method, so the views below are still bound, with a
        // null or empty number.
        if (viewModel.localAccessNumber.isNullOrEmpty()) dismiss()
        requireView().findViewById<TextView>(ViewIds.tvLocalAccessNumber).text = viewModel.localAccessNumber
        requireView().findViewById<EditText>(ViewIds.etLocalAccessNumber).setText(viewModel.localAccessNumber)
        requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(ViewIds.tvSave).setOnClickListener {
            // Only the number can be edited; the location saved on the next line is the one passed
            // in, unchanged.
            SharePrefUtil.setString("access_number", requireView().findViewById<EditText>(ViewIds.etLocalAccessNumber).text.toString())
            SharePrefUtil.setString("access_number_location", viewModel.localAccessNumberLocation)
            Toast.makeText(requireContext(), getString(R.string.access_number_edit), Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
