/*
 * Shows a dialog after call-assistant activation is skipped. Its OK text dismisses the dialog and
 * jumps to the home recordings screen through a global navigation action, with no arguments and no
 * navigation options.
 */
package com.lorrevik.com.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import app.resources.ViewIds
import com.lorrevik.com.R

class CallAssistantSkipDialog : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_call_assistant_skip_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The listener is attached here, after onCreateView has supplied the view that requireView
     * returns.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<TextView>(
            ViewIds.tvCallAssistantSkipOk
        ).setOnClickListener {

            dismiss()
            findNavController().navigate(
                R.id.action_global_homeRecordingsFragment,
                null,
                null
            )
        }
    }

}
