/*
 * Runs the SMS code step of phone sign-in. When the navigation arguments ask for it, a code is
 * sent to the saved phone number and the returned verification id is kept. A six-character entry,
 * the continue button, an instant verification or an OTP from OtpReceiver then calls
 * signInWithCredential. That chain signs in to Firebase, gets a fresh ID token, exchanges it for a
 * session token at the backend, and ends in checkSubscription, which routes to the access number
 * screen or the paywall. The progress bar is shown during each network step and hidden by the
 * failure callbacks.
 */
package com.lorrevik.com.onboarding

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import app.core.common.base.BaseFragment
import app.core.common.config.remote.ConfigReader
import app.core.common.data.PushTokenRepository
import app.core.common.data.SubscriptionRepository
import app.core.common.util.ApiClient
import app.core.common.util.OtpReceiver
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.iid.FirebaseInstanceId
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.application.AppController
import com.lorrevik.com.data.response.LoginResponse
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import kotlinx.android.synthetic.main.fragment_verification_code.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.TimeUnit

class VerificationCodeFragment : BaseFragment(), OtpReceiver.OtpListener {
    /**
     * Copied from the arguments in onCreate and cleared once a request starts. If the view is
     * recreated on the same fragment instance, for example after back navigation, no second SMS is
     * sent; only a new instance reads the argument again.
     */
    var sendCodeOnStart: Boolean = false

    val args: VerificationCodeFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendCodeOnStart = args.sendCodeOnStart
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verification_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.track("screen_enter_sms_verification_code")

        // auth must be set before any path reaches signInWithCredential, which does nothing while
        // auth is null.
        auth = FirebaseAuth.getInstance()
        val phoneNumber = SharePrefUtil.getString("phone_number")
        // A code is requested only when a phone number is saved and the flag is still set.
        // Otherwise verificationId stays empty, so the six-character watcher and the continue
        // button both return early.
        if (phoneNumber.isNotEmpty() && sendCodeOnStart) {
            sendCodeOnStart = false
            pbVerification?.visibility = View.VISIBLE
            // Requests the SMS with a 60 second timeout, tied to the hosting activity. The cast
            // needs this fragment to be hosted by MainActivity.
            PhoneAuthProvider.getInstance(FirebaseAuth.getInstance(FirebaseApp.getInstance())).verifyPhoneNumber(
                    phoneNumber,
                    60,
                    TimeUnit.SECONDS,
                    activity as MainActivity,
                    object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                        override fun onVerificationFailed(p0: FirebaseException) {
                            pbVerification?.visibility = View.GONE
                        }

                        // This id is needed to build a credential from the typed code. It is also
                        // written to preferences, which this class never reads back.
                        override fun onCodeSent(p0: String, p1: PhoneAuthProvider.ForceResendingToken) {
                            pbVerification?.visibility = View.GONE
                            verificationId = p0
                            SharePrefUtil.setString("firebase_verification_id", p0)
                        }

                        // Firebase verified the number without manual entry, so sign-in starts
                        // with no typed code.
                        override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                            signInWithCredential(credential)
                        }
                    }
            )
        }

        pinView?.setOnEditorActionListener(EditorActionListener)

        pinView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Sign-in fires the moment the text reaches exactly six characters, whether typed
                // or set by onOtpReceived. Five characters do nothing; the sixth triggers it.
                if (p0 != null && p0.length == 6) {
                    if (verificationId.isEmpty()) return

                    val credential = PhoneAuthProvider.getCredential(verificationId, pinView?.text.toString())
                    signInWithCredential(credential)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // A code that arrived before this screen was shown is applied now
        OtpReceiver.pendingOtp?.let {
            // onOtpReceived sets the text, so the watcher above must already be attached for a
            // pending code to start sign-in. Clearing the pending value stops the same code being
            // applied again.
            onOtpReceived(it)
            OtpReceiver.pendingOtp = null
        }

    }

    /**
     * Returns false for every action, including Done, so the input method's default handling of
     * the action still runs.
     */
    object EditorActionListener : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            when (actionId and EditorInfo.IME_MASK_ACTION) {
                EditorInfo.IME_ACTION_DONE -> {
                    return false
                }
            }
            return false
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        tvPhoneNumber.text = SharePrefUtil.getString("phone_number")
        btnPinContinue.setOnClickListener {
            // Both a verification id and at least six characters are required. With five
            // characters typed, a tap does nothing.
            if (verificationId.isEmpty()) return@setOnClickListener
            if ("${pinView?.text}".length < 6) return@setOnClickListener

            val credential = PhoneAuthProvider.getCredential(verificationId, pinView?.text.toString())
            signInWithCredential(credential)
        }

        tvCodeNotReceived.setOnClickListener {
            navigate(
                    R.id.action_verificationCodeFragment_to_smsTryAgainFragment
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Focus is dropped on pause. onResume requests it again and shows the soft keyboard only
        // if the pin field actually took focus.
        pinView?.clearFocus()
    }

    override fun onResume() {
        super.onResume()
        if (pinView?.requestFocus() == true) {
            val imm = activity?.getSystemService(
                    Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.showSoftInput(pinView, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Stays empty until onCodeSent runs. While it is empty, no credential can be built from typed
     * input.
     */
    var verificationId: String = ""

    var auth: FirebaseAuth? = null

    /**
     * Runs three asynchronous steps: Firebase sign-in, a forced refresh of the ID token through
     * getIdToken(true), and loginWithToken with that token. The progress bar stays visible across
     * the steps and is hidden when sign-in or token retrieval fails.
     */
    fun signInWithCredential(credential: PhoneAuthCredential) {
        pbVerification?.visibility = View.VISIBLE
        auth?.signInWithCredential(credential)
                ?.addOnCompleteListener {
                    if (it.isSuccessful) {
                        val user = auth?.currentUser
                        user?.getIdToken(true)
                                ?.addOnCompleteListener { task ->
                                    if (task.isSuccessful) {
                                        val idToken: String? = task.result?.token
                                        idToken?.let { token ->
                                            loginWithToken(token)
                                        }
                                    }
                                }
                                ?.addOnFailureListener {
                                    pbVerification?.visibility = View.GONE
                                }
                    } else {
                        pbVerification?.visibility = View.GONE
                    }
                }
    }

    /**
     * Sends the Firebase ID token, together with the stored privacy policy and terms hashes, to
     * the backend login call.
     */
    fun loginWithToken(token: String) {
        val params = HashMap<String, String>()
        params["id_token"] = token
        params["pp_hash"] = SharePrefUtil.getString("pp_sha256")
        params["tos_hash"] = SharePrefUtil.getString("tos_sha256")

        val call = ApiClient.create(false).login(params)
        call.enqueue(
                object : Callback<LoginResponse> {
                    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                        // Success means status 200. Any other status hides the progress bar and
                        // leaves the user on this screen.
                        when (response.code()) {
                            200 -> {
                                response.body()?.let {
                                    SharePrefUtil.setString("session_token", it.token)
                                    activity?.let {
                                        AppController.initializeLeanPlum(it.application)
                                    }
                                    val id = FirebaseInstanceId.getInstance()
                                    val token = id.token
                                    // Registers the current push token. Both the success and
                                    // failure callbacks are empty, so the result does not affect
                                    // login.
                                    PushTokenRepository().registerToken(
                                        token,
                                        {},
                                        {}
                                    )
                                    // The response can arrive after the fragment was removed. In
                                    // that case keyboard handling and navigation are skipped, but
                                    // the session token is still saved and the push token still
                                    // registered.
                                    if (isAdded) {
                                        hideKeyboard()
                                        checkSubscription()
                                    }
                                }
                            }
                            else -> {
                                pbVerification?.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                        pbVerification?.visibility = View.GONE
                    }
                }
        )
    }

    fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding the keyboard needs the token of the window that holds the fragment's view.
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * An active recordings subscription goes to the local access number screen. Otherwise products
     * for the remote-config bucket are fetched, and the progress bar is shown until that request
     * ends either way; once they arrive the paywall opens.
     */
    fun checkSubscription() {
        SubscriptionRepository().getSubscription(
            { response ->
                pbVerification?.visibility = View.GONE

                // The subscription request can outlive the fragment, so navigation happens only
                // while it is still added.
                if (isAdded) {
                    if (response.recordings.is_active) {
                        navigate(R.id.action_global_localAccessNumberFragment)
                    } else {
                        // Shown again because the first line of this callback hid it. It stays
                        // visible until the products request ends.
                        pbVerification?.visibility = View.VISIBLE
                        val bucket = ConfigReader().read(ConfigReader.Key.ProductBucket)
                        SubscriptionRepository().getProducts(
                            bucket,
                            {
                                pbVerification?.visibility = View.GONE
                                if (isAdded) navigate(R.id.action_verificationCodeFragment_to_paywallFragment)
                            },
                            { pbVerification?.visibility = View.GONE }
                        )
                    }
                }
            },
            { error ->
                pbVerification?.visibility = View.GONE
            }
        )
    }

    /**
     * The text is set on the UI thread. Setting it runs the TextWatcher, so a six-character OTP
     * arriving with a known verification id starts sign-in.
     */
    override fun onOtpReceived(otp: String) {
        activity?.runOnUiThread {
            pinView?.setText(otp)
        }
    }

}
