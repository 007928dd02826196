/*
 * Shows the phone number saved under "phone_number" and lets the user ask for another SMS code.
 * The button pops this screen off the back stack and navigates to the verification screen with a
 * "registration" flag set to true.
 */
package com.lorrevik.com.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import app.paywall.BaseFragment
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil
import androidx.navigation.fragment.findNavController

class SmsTryAgainFragment : BaseFragment() {


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_sms_try_again, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The verification screen reads the same "phone_number" key, so both screens show the
        // number the code is sent to.
        requireView().findViewById<TextView>(ViewIds.tvPhoneNumber).text =
            SharePrefUtil.getString("phone_number")

        requireView().findViewById<Button>(ViewIds.btnSendSmsAgain).setOnClickListener {
            val bundle = bundleOf("registration" to true)
            // The pop runs before navigateTo, so this screen is taken off the back stack before
            // the verification screen is opened.
            findNavController().popBackStack()
            navigateTo(
                R.id.action_smsTryAgainFragment_to_verificationCodeFragment, bundle
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
