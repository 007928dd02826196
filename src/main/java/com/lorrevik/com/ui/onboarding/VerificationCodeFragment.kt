/*
 * Runs phone-number sign-in with Firebase. When the view is created, it reads the saved number,
 * asks Firebase to send an SMS code, and keeps the returned verification id in verificationId and
 * in shared preferences. A six-character code is combined with that id into a credential and
 * signed in, with the result handed to VerificationResultListener. The code can be typed,
 * confirmed with the continue image, or delivered through onMessage. A 45-second countdown started
 * in onResume controls the resend link. postIdToken posts an id token with stored hashes to the
 * login endpoint.
 */
package com.lorrevik.com.ui.onboarding

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.navigation.fragment.navArgs
import app.network.interceptor.ApiService
import app.network.interceptor.Callbacks
import app.onboarding.LoginCallback
import app.onboarding.VerificationCodeFragmentArgs
import app.onboarding.VerificationResultListener
import app.paywall.BaseFragment
import app.paywall.CountdownTimerTask
import app.resources.ViewIds
import com.chaos.view.PinView
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import java.text.MessageFormat
import java.util.concurrent.TimeUnit

class VerificationCodeFragment : BaseFragment(), Callbacks.Listener {
    /**
     * Holds this destination's navigation arguments; it is not a view model.
     */
    private val viewModel : VerificationCodeFragmentArgs by navArgs()

    /**
     * Empty until Firebase calls onCodeSent. Both code-entry paths ignore input while it is empty,
     * so no credential is built before a code has been sent.
     */
    private var verificationId = ""

    /**
     * Set only when the countdown finishes and cleared by each resend tap, so the link works once
     * per finished countdown.
     */
    private var resendEnabled: Boolean = false
    /**
     * Assigned in startResendTimer, which onResume calls, so onPause depends on onResume having
     * run first.
     */
    lateinit var timer: CountDownTimer
    private var firebaseAuth: FirebaseAuth? = null
    private var phoneNumber: String = ""

    /**
     * May be called off the main thread, so the PinView update is posted to the UI thread. Setting
     * the text also triggers the six-character check in afterTextChanged.
     */
    override fun onMessage(otp: String) {
        activity?.runOnUiThread {
            view?.findViewById<PinView>(ViewIds.pinView)?.setText(otp)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the navigation arguments fails early when they are missing
        viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_verification_code, container, false)
    }

    /**
     * Does nothing for an empty number. Otherwise it shows the progress bar and asks Firebase to
     * send a code. The callbacks hide the bar when a code is sent or the request fails, and sign
     * in directly when Firebase verifies the number itself.
     */
    private fun startPhoneVerification(phnNumber: String) {
        if (phnNumber.isNotEmpty()) {

            val pr = requireView().findViewById<ProgressBar>(ViewIds.pbVerification)
            pr?.visibility = View.VISIBLE

            val firebaseAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance())
            // 45 seconds, the same length as the 45000 ms resend countdown.
            val timeout: Long = 45
            val timeUnit: TimeUnit = TimeUnit.SECONDS
            // A null host, or a host that is not MainActivity, makes this cast throw.
            val activity: Activity = activity as MainActivity
            var onVerificationStateChangedCallbacks: OnVerificationStateChangedCallbacks =
                object : OnVerificationStateChangedCallbacks() {

                    override fun onCodeSent(
                        str: String,
                        forceResendingToken: PhoneAuthProvider.ForceResendingToken
                    ) {
                        val pr = view?.findViewById<ProgressBar>(ViewIds.pbVerification)
                        pr?.visibility = View.GONE

                        // Stored for the continue button and the text watcher, which both need it
                        // to build a credential.
                        verificationId = str
                        SharePrefUtil.setString("firebase_verification_id", str)
                    }

                    // Firebase produced the credential without manual entry, so sign-in goes ahead
                    // on the same path as a typed code.
                    override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
                        signInWithCredential(this@VerificationCodeFragment, phoneAuthCredential)
                    }

                    // Only hides progress: no error text is shown, and verificationId keeps its
                    // previous value.
                    override fun onVerificationFailed(e: FirebaseException) {
                        val pr = view?.findViewById<ProgressBar>(ViewIds.pbVerification)
                        pr?.visibility = View.GONE
                    }
                }

            // Sends the verification request with the SMS auto-retrieval timeout
            PhoneAuthProvider.getInstance(firebaseAuth).verifyPhoneNumber(
                phnNumber, timeout, timeUnit, activity, onVerificationStateChangedCallbacks
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ImageView>(ViewIds.imPinContinue).setOnClickListener {
            // Taps do nothing until a code has been sent and at least six characters are entered;
            // five digits, for example, are ignored.
            if (verificationId.isNotEmpty()) {
                if (requireView().findViewById<PinView>(ViewIds.pinView)?.text.toString().length >= 6) {
                    val credential = PhoneAuthProvider.getCredential(
                        verificationId,
                        requireView().findViewById<PinView>(ViewIds.pinView)?.text.toString()
                    )
                    signInWithCredential(this, credential)
                }
            }
        }

        requireView().findViewById<TextView>(ViewIds.tvResendTimer).setOnClickListener {
            // Resets the two message lines, restarts the countdown and requests a new SMS for the
            // number read in onViewCreated.
            if (resendEnabled) {
                resendEnabled = false

                requireView().findViewById<TextView>(ViewIds.tvVerificationMessage)?.visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tvErrorMessage)?.visibility = View.INVISIBLE

                startResendTimer()
                startPhoneVerification(phoneNumber)

                Leanplum.track("enter_sms_verification_code_not_received")
            }
        }
    }

    /**
     * Masks the action id to its low eight bits, but both branches return false. The listener
     * therefore never consumes an editor action, and the PinView's default handling runs.
     */
    object EditorActionListener : OnEditorActionListener {
        override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
            return when (i and 255) {
                6 -> {
                    false
                }
                else -> {
                    false
                }
            }
        }
    }

    /**
     * Replaces timer with a new 45000 ms countdown ticking every 1000 ms. The first block enables
     * resend and shows the error line; the second writes the remaining time passed in as it.
     */
    fun startResendTimer() {
        timer = CountdownTimerTask(
            {
                resendEnabled = true
                view?.findViewById<TextView>(ViewIds.tvResendTimer)
                    ?.setTextColor(resources.getColor(R.color.colorAccent))
                view?.findViewById<TextView>(ViewIds.tvResendTimer)
                    ?.text = getString(R.string.resend_code)

                view?.findViewById<TextView>(ViewIds.tvVerificationMessage)?.visibility =
                    View.VISIBLE

                view?.findViewById<TextView>(ViewIds.tvErrorMessage)
                    ?.text = getString(R.string.correct_phone_number)
                view?.findViewById<TextView>(ViewIds.tvErrorMessage)?.visibility = View.VISIBLE
            },
            {
                view?.findViewById<TextView>(ViewIds.tvResendTimer)
                    ?.setTextColor(resources.getColor(R.color.colorMinimalisticOnBoardingGray))
                // Formats the remaining milliseconds as mm:ss. For example, it = 44000 gives
                // 44000/60000 % 60 = 0 and 44000/1000 % 60 = 44, shown as 00:44.
                view?.findViewById<TextView>(ViewIds.tvResendTimer)
                    ?.setText(
                        MessageFormat.format(
                            getString(R.string.resend_code_in), String.format(
                                "%02d:%02d",
                                it / (60 * 1000) % 60,
                                it / 1000 % 60
                            )
                        )
                    )
            },
            45000,
            1000
        )
        timer.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.advanceTo("screen_enter_sms_verification_code")

        // This is the instance signInWithCredential uses; startPhoneVerification gets its own
        // instance for the send request.
        firebaseAuth = FirebaseAuth.getInstance()

        phoneNumber = SharePrefUtil.getString("phone_number")
        requireView().findViewById<TextView>(ViewIds.tvVerificationMessage).text = MessageFormat.format(
            getString(R.string.enter_6_digit_code_sent_to_you_at), phoneNumber
        )

        // Sends the first code when the view is created; onResume then starts the countdown that
        // controls resending.
        startPhoneVerification(phoneNumber)

        requireView().findViewById<PinView>(ViewIds.pinView)
            ?.setOnEditorActionListener(EditorActionListener)
        requireView().findViewById<PinView>(ViewIds.pinView)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {

                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Submits automatically at exactly six characters once a verification id
                    // exists, using the same credential path as the continue button.
                    if (editable != null && editable.length == 6) {
                        if (verificationId.isEmpty()) return

                        val credential = PhoneAuthProvider.getCredential(
                            verificationId,
                            requireView().findViewById<PinView>(ViewIds.pinView)?.text.toString()
                        )
                        signInWithCredential(this@VerificationCodeFragment, credential)
                    }
                }
            })
        // A code stored in Callbacks.message is put into the PinView and then cleared, so it is
        // used only once.
        if (Callbacks.message != null) {
            onMessage(Callbacks.message!!)
            Callbacks.message = null
        }
    }

    /**
     * Shows progress, then hands the result to VerificationResultListener on the main thread.
     */
    private fun signInWithCredential(
        fragment: VerificationCodeFragment,
        credential: PhoneAuthCredential
    ) {

        val pr = fragment.view?.findViewById<ProgressBar>(ViewIds.pbVerification)
        pr?.visibility = View.VISIBLE

        // If firebaseAuth is still null, nothing is sent and the progress bar stays visible.
        fragment.firebaseAuth?.signInWithCredential(credential)
            ?.addOnCompleteListener(TaskExecutors.MAIN_THREAD, VerificationResultListener(fragment))
    }

    companion object {

        /**
         * Builds the request from the id token and the values stored under pp_sha256 and
         * tos_sha256, then enqueues it; LoginCallback receives the response for this fragment.
         */
        @JvmStatic
        fun postIdToken(fragment: VerificationCodeFragment, idToken: String) {
            val params = hashMapOf<String, String>()
            params["id_token"] = idToken
            params["pp_hash"] = SharePrefUtil.getString("pp_sha256")
            params["tos_hash"] = SharePrefUtil.getString("tos_sha256")

            ApiService.create(false)
                .loginFirebase(params)
                .enqueue(LoginCallback(fragment))
        }

        @JvmStatic
        fun hideKeyboard(fragment: VerificationCodeFragment) {
            // The cast throws if the fragment has no activity, because the null result cannot be
            // cast to InputMethodManager.
            val imm = fragment.activity?.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(fragment.view?.windowToken, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        applyStatusBarStyle(true)

        // Each resume starts a fresh 45-second countdown, matching the cancel in onPause.
        startResendTimer()

        requireView().findViewById<PinView>(ViewIds.pinView)?.let {
            // The keyboard is requested only if the PinView actually took focus.
            if (it.requestFocus()) {
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown so its callbacks no longer update the view while the screen is
        // paused.
        timer?.cancel()
        requireView().findViewById<PinView>(ViewIds.pinView)?.clearFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
