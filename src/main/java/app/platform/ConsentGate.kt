/*
 * Decides whether the consent flow runs and reports the result through a single ConsentListener.
 * If both stored hashes are present, it answers at once. Otherwise it marks a request as in
 * progress, calls onShow and fetches the privacy policy. The callback's outcome then clears the
 * flag and notifies the listener.
 */
package app.platform

import app.api.callback.ConsentRepository
import app.api.callback.PrivacyPolicyCallback
import app.network.interceptor.ApiService
import com.lorrevik.com.utilities.SharePrefUtil

object ConsentGate {
    interface ConsentListener {
        fun onShow()
        fun onAccepted()
        fun onDeclined()
    }

    private var consentInProgress = false
    private var listener: ConsentListener? = null

    fun checkConsent(listener: ConsentListener?) {
        // Each call replaces the earlier listener, and the callbacks read the field only when they
        // fire, so a pending request reports to the most recent caller.
        this.listener = listener

        if (consentInProgress) {
            this.listener?.onShow()
            return
        }

        val pp = SharePrefUtil.getString("pp_sha256")
        val tos = SharePrefUtil.getString("tos_sha256")
        if (pp.isNotEmpty() && tos.isNotEmpty()) {
            this.listener?.onDeclined()
        } else {
            consentInProgress = true
            this.listener?.onShow()

            val consentRepository = ConsentRepository()
            val onSuccess: () -> Unit = {
                consentInProgress = false
                this.listener?.onDeclined()
            }
            val onError: () -> Unit = {
                consentInProgress = false
                this.listener?.onAccepted()
            }

            ApiService.create(true).getPrivacyPolicy()
                .enqueue(PrivacyPolicyCallback(consentRepository, onError, onSuccess))
        }
    }
}
