/*
 * Shows a dialog that asks for a debug password. On continue it hashes the entry and compares it
 * with a fixed hex digest. A match navigates to the debug screen through the navigation
 * controller; anything else pops this dialog off the back stack.
 */
package com.lorrevik.com.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.resources.ViewIds
import app.util.crypto.sha256Hex
import com.lorrevik.com.R
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment

class DebugAuthorizationFragment: DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_debug_authorization, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Button>(ViewIds.btnDebugContinue).setOnClickListener {
            // Looked up on each click, so the text compared is the entry at the moment continue is
            // pressed.
            val debPassword = requireView().findViewById<EditText>(ViewIds.etDebugPassword)
            // A wrong password leaves the debug flow. Only the password's SHA-256 is kept here.
            if(debPassword.text.toString().sha256Hex() == "a9d2e19d58153e725f5a197fb8c09cc6e7802af4446ce528645f61c922b7f61e"){
                // Navigates with no arguments and no navigation options.
                NavHostFragment.findNavController(this).navigate(R.id.action_global_debugFragment,null,null)
            }else{
                NavHostFragment.findNavController(this).popBackStack()
            }
        }
    }
}
