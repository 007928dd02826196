/*
 * Failure handler for the post-login subscription check. It ignores the message and only hides
 * pbVerification, leaving the user on the verification screen.
 */
package app.onboarding

import android.view.View
import android.widget.ProgressBar
import com.lorrevik.com.R
import com.lorrevik.com.ui.onboarding.VerificationCodeFragment

class VerificationErrorCallback(private val fragment: VerificationCodeFragment) : (String) -> Unit {

    override fun invoke(message: String) {
        fragment.view?.findViewById<ProgressBar>(R.id.pbVerification)?.let {
            it.visibility = View.GONE
        }
    }

}
