/*
 * Shows the consent screen: a privacy policy and terms text with tracked links, and a Continue
 * button. The button stays hidden until HoustonPaywall's countdownLiveData emits, and its label is
 * then taken from HoustonPaywall text. Pressing Continue hands a listener to
 * ConsentGate.checkConsent. The move to the authorization screen happens in one of that listener's
 * callbacks, and only while the fragment is added. The consent_accepted event is tracked right
 * after checkConsent is called, not from a callback.
 */
package com.lorrevik.com.ui.onboarding

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.resources.ViewIds
import app.paywall.BaseFragment
import app.platform.ConsentGate
import app.paywall2.HoustonPaywall
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil

class ConsentFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_consent, container, false)
    }

    override fun onViewDestroyed() {
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        applyStatusBarStyle(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.advanceTo("screen_consent")
        // The helper receives the two event names used for the privacy policy and terms links.
        setHtmlWithLinks(
            requireView().findViewById<TextView>(ViewIds.tvICertify),
            getString(
                R.string.pp_and_tos
            ),
            "consent_privacy_policy",
            "consent_terms_of_service"
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The Continue button appears only after countdownLiveData emits. The label "default"
        // means the bundled btnContinue string is used; any other label names the string resource to show,
        // and a name with no such resource falls back to btnContinue.
        HoustonPaywall.countdownLiveData.observe(viewLifecycleOwner, Observer {
            // The observer is tied to viewLifecycleOwner, so it runs only while the view exists
            // and requireView does not fail here.
            requireView().findViewById<Button>(ViewIds.btnContinue).visibility = View.VISIBLE
            val ctaText = HoustonPaywall().getText(HoustonPaywall.HoustonType.ConsentCTAText)
            if (ctaText == "default")
                view?.findViewById<Button>(ViewIds.btnContinue)?.text =
                    getString(R.string.btnContinue) else view?.findViewById<Button>(
                ViewIds.btnContinue
            )?.text = (activity as AppCompatActivity).let {
                // getIdentifier returns 0 when this package has no string resource with that name,
                // which is the value the fallback tests.
                val resId = it.resources.getIdentifier(ctaText, "string", it.packageName)
                if (resId != 0) it.getString(resId) else it.getString(R.string.btnContinue)
            }
        })
        requireView().findViewById<Button>(ViewIds.btnContinue).setOnClickListener {
            ConsentGate.checkConsent(object :
                ConsentGate.ConsentListener {
                override fun onAccepted() {
                    Log.d("ConsentFragment", "error")
                }

                override fun onDeclined() {
                    Log.d("ConsentFragment", "success")
                    Log.d("ConsentFragment", "pp ${SharePrefUtil.getString("pp_sha256")}")
                    Log.d("ConsentFragment", "tos ${SharePrefUtil.getString("tos_sha256")}")
                    // The isAdded check lets navigation run only if the fragment is still attached
                    // when the callback arrives.
                    if (isAdded) {
                        navigateTo(
                                R.id.action_consentFragment_to_authorizationFragment
                            )
                    }
                }

                override fun onShow() {
                    Log.d("ConsentFragment", "in progress")
                }


            })
            Leanplum.track("consent_accepted")
        }
    }
}
