/*
 * Shows a static onboarding screen by inflating its own layout without attaching it to the
 * container, and its onDestroyView only defers to the base Fragment.
 */
package com.lorrevik.com.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorrevik.com.R

class WhyDoWeNeedYourPhoneNumberFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_why_do_we_need_your_phone_number, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
