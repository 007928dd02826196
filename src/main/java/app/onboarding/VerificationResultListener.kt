/*
 * Reacts to the outcome of a sign-in task for the verification fragment. On success it asks
 * Firebase for the signed-in user's access token and hands that token to the fragment through the
 * static postIdToken. On failure it hides the progress bar. For an invalid-credential error it
 * also swaps the verification message for the wrong-code error text.
 */
package app.onboarding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.resources.ViewIds
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.GetTokenResult
import com.lorrevik.com.R
import com.lorrevik.com.ui.onboarding.VerificationCodeFragment

/**
 * Listener for the verification sign-in result
 */
class VerificationResultListener constructor(
    verificationCodeFragment: VerificationCodeFragment
) : OnCompleteListener<AuthResult> {
    val mVerificationFragment: VerificationCodeFragment =
        verificationCodeFragment

    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            val mUser = task.result?.user
            // A successful task with no user does nothing, so the progress bar stays as it was.
            if (mUser != null) {
                // Passing false does not force a token refresh. The listener runs on the
                // main-thread executor, so postIdToken and any view work it does happen on the UI
                // thread.
                val getTokenResultTask = FirebaseAuth.getInstance(mUser.app)
                    .getAccessToken(mUser, false)
                getTokenResultTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD,
                    OnCompleteListener<GetTokenResult?> { task ->
                        if (task.isSuccessful) {
                            val idToken = task.result?.token!!
                            VerificationCodeFragment.postIdToken(mVerificationFragment, idToken)
                        }
                    })
            }
        } else {
            (mVerificationFragment.view?.findViewById<View>(ViewIds.pbVerification) as ProgressBar?)?.visibility = View.GONE
            // Other failures only hide the progress bar and leave both message views unchanged.
            if (task.exception is FirebaseAuthInvalidCredentialsException) {
                (mVerificationFragment.view?.findViewById<View>(ViewIds.tvVerificationMessage) as TextView?)?.visibility = View.GONE
                (mVerificationFragment.view?.findViewById<View>(ViewIds.tvErrorMessage) as TextView?)?.text = mVerificationFragment.getString(
                    R.string.wrong_code
                )
                (mVerificationFragment.view?.findViewById<View>(ViewIds.tvErrorMessage) as TextView?)?.visibility = View.VISIBLE
            }
        }
    }
}
