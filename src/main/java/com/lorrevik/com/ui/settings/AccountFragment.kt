/*
 * Shows the account settings screen: logs the screen to Leanplum, then fills the phone number and
 * subscription status from shared preferences. A tap counter kept in the fragment turns repeated
 * taps on the phone number into navigation to the debug authorization screen.
 */
package com.lorrevik.com.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.paywall.BaseFragment
import app.resources.ViewIds
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.enums.SubscriptionType
import com.lorrevik.com.utilities.SharePrefUtil

class AccountFragment: BaseFragment() {

    /**
     * Lives with the fragment instance, so it is not reset when only the view is recreated.
     */
    private var clickCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.advanceTo("account_settings")
        val tvnumber = requireView().findViewById<TextView>(ViewIds.tvPhoneNumber)
        tvnumber.text = SharePrefUtil.getString("phone_number")
        val srubcription = requireView().findViewById<TextView>(ViewIds.tvUnlimitedRecordings)
        // Any stored value other than the exact paid value shows inactive.
        srubcription.text = if(SharePrefUtil.getString("subscription_type") == SubscriptionType.PAID_USER.value) getString(R.string.active) else getString(R.string.inactive)

        // Every seventh tap on the phone number opens the debug authorization screen
        requireView().findViewById<TextView>(ViewIds.tvPhoneNumber).setOnClickListener{
            // The counter is incremented before the test, so taps 7, 14 and 21 navigate.
            if(++clickCount % 7 == 0){
                (this).navigateTo(R.id.action_global_debugAuthorizationFragment)
            }
        }
    }
}
