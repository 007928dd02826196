/*
 * Handles the login reply on the verification screen and chains it into a subscription check. On a
 * 200 with a body, it stores the session token and starts Leanplum with the application. It then
 * sends the Firebase token and, while the fragment is still added, hides the keyboard and requests
 * the subscription status. That result goes to VerificationSubscriptionCallback on success or to
 * VerificationErrorCallback on failure, and both hide pbVerification.
 */
package app.onboarding

import android.view.View
import android.widget.ProgressBar
import app.api.callback.FirebaseApiService
import app.api.callback.SubscriptionStatusCallback
import app.network.interceptor.ApiService
import com.google.firebase.iid.FirebaseInstanceId
import com.lorrevik.com.R
import com.lorrevik.com.application.AppController
import com.lorrevik.com.data.response.LoginResponse
import com.lorrevik.com.ui.onboarding.VerificationCodeFragment
import com.lorrevik.com.utilities.SharePrefUtil
import retrofit2.Call
import retrofit2.Response

class LoginCallback(private val fragment: VerificationCodeFragment) : retrofit2.Callback<LoginResponse> {

    /**
     * Only a 200 response with a body is acted on. Other statuses hide the progress bar, as a
     * failure does; an empty body is ignored here.
     */
    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        val statusCode = response.code()
        if (statusCode == 200) {
            val body = response.body()
            body?.let {
                // Stored first because the subscription request below reads the token back from
                // preferences, not from the body.
                SharePrefUtil.setString("session_token", it.token)
                fragment.activity?.let { activity ->
                    AppController.initializeLeanPlum(activity.application)
                }

                // Send the firebase token
                val refreshedToken = FirebaseInstanceId.getInstance().token
                // Whatever comes back from sending the token is ignored, since both callbacks do
                // nothing.
                FirebaseApiService().sendFirebaseToken(refreshedToken, NoOpAction.DEFAULT, NoOpAction.ALTERNATE)
                // The reply can arrive after the user has left the screen. Without an attached
                // fragment, the keyboard hiding and the subscription check are skipped.
                if (fragment.isAdded) {
                    VerificationCodeFragment.hideKeyboard(fragment)


                    val verifySuccess = VerificationSubscriptionCallback(fragment)
                    val verifyFailure = VerificationErrorCallback(fragment)

                    val params = HashMap<String, String>()
                    params["token"] = SharePrefUtil.getString("session_token")

                    // SubscriptionStatusCallback takes the failure handler first and the success
                    // handler second.
                    ApiService.create(false).getSubscription(params).enqueue(SubscriptionStatusCallback(verifyFailure, verifySuccess))

                }
            }
        } else {
            fragment.view?.findViewById<ProgressBar>(R.id.pbVerification)?.visibility = View.GONE
        }
    }

    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        fragment.view?.findViewById<ProgressBar>(R.id.pbVerification)?.let {
            it.visibility = View.GONE
        }
    }

}
