/*
 * Lets the user edit a chosen access number in a dialog and store it as the current one. The
 * number and location come from navigation arguments. Saving writes the edited number and the
 * unchanged location to the same preference keys that LocalAccessNumberFragment.onSelect writes,
 * so either path sets the active number.
 */
package com.lorrevik.com.onboarding

import app.common.core.accessnumbers.LocalAccessNumberEditDialogArgs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.navArgs
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil
import androidx.fragment.app.DialogFragment

class LocalAccessNumberEditDialog : DialogFragment() {
    private val args: LocalAccessNumberEditDialogArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_local_access_number_edit_dialog, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A null or empty number leaves nothing to edit, so the dialog is dismissed.
        if (args.number.isNullOrEmpty()) {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvLocalAccessNumber).text = args.number
        requireView().findViewById<EditText>(R.id.etLocalAccessNumber).setText(args.number)

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
            val etName = requireView().findViewById<EditText>(R.id.etLocalAccessNumber)
            // Whatever text is in the field is stored, including an empty string. The location is
            // taken from the arguments and is not editable.
            SharePrefUtil.setString("access_number", etName.text.toString())
            SharePrefUtil.setString("access_number_location", args.location)
            Toast.makeText(requireContext(), getString(R.string.access_number_edit), Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }
}
