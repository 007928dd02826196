/*
 * Runs the Google Calendar connection screen: the close and not-now views go to the home
 * recordings screen, while continue starts Google sign-in asking for read-only calendar access and
 * a server auth code. The sign-in result comes back through onActivityResult, and its auth code is
 * posted with the session token to the backend. On success the fragment stores the calendar auth
 * id and the first calendar id, then opens the schedule screen. signInClient is shared state that
 * must be built before any launch, and one 403 rebuilds it to force a refresh token, guarded by
 * retryAttempted.
 */
package com.lorrevik.com.ui.schedule

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.resources.ViewIds
import app.api.callback.GoogleAuthCallback
import app.network.interceptor.ApiService
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.lorrevik.com.R
import com.lorrevik.com.data.request.GoogleAuthRequest
import com.lorrevik.com.data.response.GoogleAuthResponse
import com.lorrevik.com.utilities.SharePrefUtil

class GoogleCalIntegrationFragment : app.paywall.BaseFragment() {

    private lateinit var signInClient : GoogleSignInClient
    /**
     * launchSignInIntent and onActivityResult must use this same value so the sign-in result is
     * matched to its request.
     */
    private val signInRequestCode = 9001

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_google_cal_integration, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The client is built before listeners are set, because a continue click reads the
        // lateinit signInClient, which throws if unset.
        buildSignInClient(false)
        initViews()
    }

    /**
     * Each view gets a ButtonClickListener whose position (0, 1 or 2) selects its action.
     */
    private fun initViews() {
        requireView().findViewById<ImageView>(ViewIds.imGoogleCalClose).setOnClickListener(
            ButtonClickListener(0, this)
        )

        requireView().findViewById<TextView>(ViewIds.tvGoogleCalNotNow).setOnClickListener(
            ButtonClickListener(1, this)
        )

        requireView().findViewById<Button>(ViewIds.btnGoogleCalContinue).setOnClickListener(
            ButtonClickListener(2, this)
        )
    }

    /**
     * A true flag asks Google for an auth code that yields a new refresh token, which the 403
     * retry uses; each call replaces signInClient.
     */
    private fun buildSignInClient(forceCodeForRefreshToken: Boolean) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(
                Scope("https://www.googleapis.com/auth/calendar.readonly")
            )
            .requestServerAuthCode(
                "98361385677-m4lic6crda4boo5o7e9v2uthpj2o2aml.apps.googleusercontent.com",
                forceCodeForRefreshToken
            )
            .build()

        signInClient = GoogleSignIn.getClient(requireActivity(), gso)
    }

    /**
     * Set on the first 403 so that a second 403 signs out instead of looping sign-in; nothing
     * resets it for this fragment instance.
     */
    private var retryAttempted = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == signInRequestCode) {
            val signIn = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException for a failed or cancelled sign-in, which then
                // signs out and returns home.
                val account = signIn.getResult(
                    ApiException::class.java
                )
                // A null account or code is passed on as an empty string.
                val serverAuthCode: String = account?.serverAuthCode ?: ""
                exchangeAuthCode(serverAuthCode)
            } catch (e: ApiException) {
                signOutAndNavigate()
            }
        }
    }

    companion object {
        /**
         * Being in the companion lets ButtonClickListener call it, while it still reads the
         * fragment's private client and request code.
         */
        fun launchSignInIntent(fragment: GoogleCalIntegrationFragment) {
            val intent: Intent = fragment.signInClient.signInIntent
            fragment.startActivityForResult(intent, fragment.signInRequestCode)
        }
    }

    private fun exchangeAuthCode(serverAuthCode: String) {
        // Error codes are checked before the response, so any non-null errorCode means the
        // response is not stored.
        val callback: Function2<GoogleAuthResponse?, Int?, Unit> =
            { response: GoogleAuthResponse?, errorCode: Int? ->
                // On the first 403, sign in again forcing a new refresh token
                if (errorCode != null && !isAdded) {
                    // The fragment is detached, so there is no activity to sign in or navigate with.
                } else if (errorCode != null && errorCode == 403 && !retryAttempted) {
                    retryAttempted = true
                    buildSignInClient(true)
                    launchSignInIntent(this)
                } else if (errorCode != null) {
                    signOutAndNavigate()
                } else if (response != null) {
                    SharePrefUtil.setString(
                        "google_calendar_auth_id",
                        response.calendarAuthId
                    )
                    SharePrefUtil.setString(
                        "google_calendar_id",
                        response.calendars[0].id
                    )
                    // The network callback can arrive after the fragment detaches, so navigation
                    // needs isAdded.
                    if (isAdded) {
                        navigateTo(
                            R.id.action_global_scheduleFragment
                        )
                    }
                }
            }

        ApiService.create(false).authorizeGoogleCalendar(
            HashMap<String, String>().apply {
                // The stored session token is sent under the key "token".
                put("token", SharePrefUtil.getString("session_token"))
            },
            GoogleAuthRequest(
                "google",
                serverAuthCode
            )
        ).enqueue(GoogleAuthCallback(callback))
    }

    private fun signOutAndNavigate() {
        // Navigation waits for sign-out to complete, and the listener is bound to the activity.
        signInClient.signOut().addOnCompleteListener(
            requireActivity()
        ) {
            if (isAdded) {
                navigateTo(
                    R.id.action_global_homeRecordingsFragment
                )
            }
        }
    }
}
