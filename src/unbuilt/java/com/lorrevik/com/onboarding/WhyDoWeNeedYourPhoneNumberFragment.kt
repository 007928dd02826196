/*
 * Shows a static screen explaining why the phone number is requested. It only inflates its layout
 * and attaches no behavior.
 */
package com.lorrevik.com.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorrevik.com.R

class WhyDoWeNeedYourPhoneNumberFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_why_do_we_need_your_phone_number, container, false)
    }

}
