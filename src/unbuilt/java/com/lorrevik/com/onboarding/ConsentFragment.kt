/*
 * Shows the consent screen, sets its link text, and labels the continue button from remote config
 * once that config is available. onViewCreated logs the screen and fills the certify text.
 * onActivityCreated observes the config store to show and label the button, then wires the button
 * to PolicyChecker.check. Navigation to the authorization screen happens only from the checker's
 * success callback, and only while the fragment is still added.
 */
package com.lorrevik.com.onboarding

import app.common.core.helpers.PolicyChecker
import app.common.core.helpers.config.RemoteConfig
import app.common.core.base.BaseFragment
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil

class ConsentFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_consent, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.track("screen_consent")
        val text = getString(R.string.pp_and_tos)
        val tvICertify = requireView().findViewById<TextView>(R.id.tvICertify)
        tvICertify.setLinkText(text)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. It
        // runs again on each emission, making the button visible and relabelling it every time.
        RemoteConfig.ConfigStore.get().observe(viewLifecycleOwner, {
            val btnContinue = requireView().findViewById<Button>(R.id.btnContinue)
            btnContinue.visibility = View.VISIBLE
            val id = RemoteConfig().getValue(RemoteConfig.Key.ConsentCTAText)

            // Any value other than "default" names a string resource to show on the button
            if (id != "default") {
                requireView().findViewById<Button>(R.id.btnContinue)?.let {
                    with(activity as AppCompatActivity) {
                        // getIdentifier returns 0 when no string resource has this name, for
                        // example a config value with a typo. That case falls back to the default
                        // continue label.
                        val resId = resources.getIdentifier(id, "string", packageName)
                        it.text = if (resId != 0) getString(resId) else getString(R.string.btnContinue)
                    }
                }
            } else {
                requireView().findViewById<Button>(R.id.btnContinue)?.let {
                    it.text = getString(R.string.btnContinue)
                }
            }
        })

        requireView().findViewById<Button>(R.id.btnContinue).setOnClickListener {
            PolicyChecker.check(object : PolicyChecker.Callback {
                override fun onInProgress() {
                    Log.d("ConsentFragment", "in progress")
                }

                override fun onSuccess() {
                    Log.d("ConsentFragment", "success")
                    Log.d("ConsentFragment", "pp ${SharePrefUtil.getString("pp_sha256")}")
                    Log.d("ConsentFragment", "tos ${SharePrefUtil.getString("tos_sha256")}")

                    // Skips navigation when the fragment is no longer attached to its activity, as
                    // happens if this callback runs after the user has left the screen.
                    if (isAdded) {
                        navigate(R.id.action_consentFragment_to_authorizationFragment)
                    }
                }

                override fun onError() {
                    Log.d("ConsentFragment", "error")
                }

            })
        }
    }
}
