package com.lorrevik.com.ui.settings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.api.callback.UpdateCallback
import app.network.interceptor.ApiService
import app.paywall.BaseFragment
import app.platform.ConsentGate
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.data.request.PPandTosRequest
import com.lorrevik.com.utilities.SharePrefUtil
import unnamed.PPUpdateAction

class PPUpdateFragment : BaseFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ppupdate, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val btnIConsent = requireView().findViewById<Button>(ViewIds.btnIConsent)
        btnIConsent.setOnClickListener {
            // The view is looked up at click time. If the view is gone, the safe calls skip the
            // spinner update.
            val progressBar = view?.findViewById<ProgressBar>(ViewIds.pbPPUpdate)
            progressBar?.visibility = View.VISIBLE
            // The stored hashes are those of the policy the backend no longer accepts; clearing
            // them makes the gate fetch the new ones.
            SharePrefUtil.setString("pp_sha256", "")
            SharePrefUtil.setString("tos_sha256", "")
            ConsentGate.checkConsent(object : ConsentGate.ConsentListener {
                // Showing the consent prompt changes nothing here, and the spinner stays visible.
                override fun onShow() {}
                // ConsentGate reports its success as onDeclined and its error as onAccepted.
                override fun onAccepted() {
                    Log.d("ConsentFragment", "error")
                    // Only the error path hides the spinner here. On success it stays visible
                    // while the update is sent.
                    val progressBar = view?.findViewById<ProgressBar>(ViewIds.pbPPUpdate)
                    progressBar?.visibility = View.GONE
                }

                override fun onDeclined() {
                    Log.d("ConsentFragment", "success")
                    // The qualified this is needed because a plain this here is the listener
                    // object.
                    submitPolicyUpdate(this@PPUpdateFragment)
                }
            })
        }
    }

    companion object {
        /**
         * Sends the stored policy and terms hashes, with the session token as the query parameter. Both
         * actions wrap the same fragment: 0 is the success action and 1 the error action.
         * UpdateCallback takes the error action first.
         */
        fun submitPolicyUpdate(context: PPUpdateFragment) {
            val successCallback = PPUpdateAction(0, context)
            val errorCallback = PPUpdateAction(1, context)
            val headerMap = HashMap<String, String>()
            headerMap["token"] = SharePrefUtil.getString("session_token")
            val requestBody = PPandTosRequest(
                SharePrefUtil.getString("pp_sha256"),
                SharePrefUtil.getString("tos_sha256")
            )
            ApiService.create(false).updateConsent(headerMap, requestBody)
                .enqueue(UpdateCallback(errorCallback, successCallback))
        }
    }

    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvIConsent = requireView().findViewById<TextView>(ViewIds.tvIConsent)
        val policyUpdate = getString(R.string.pp_and_tos_update)
        setHtmlWithLinks(tvIConsent, policyUpdate,"consent_privacy_policy","consent_terms_of_service")
    }
}
