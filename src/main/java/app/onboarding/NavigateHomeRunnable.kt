/*
 * Hides the activation progress bar and, if the fragment is still added, navigates to the home
 * recordings screen.
 */
package app.onboarding

import android.view.View
import android.widget.ProgressBar
import com.lorrevik.com.R
import com.lorrevik.com.ui.onboarding.CallServiceActivationFragment

class NavigateHomeRunnable(private val fragment: CallServiceActivationFragment) : Runnable {

    override fun run() {
        fragment.view?.findViewById<ProgressBar>(R.id.activationProgressBar)?.let {
            it.visibility = View.GONE
        }
        // The bar lookup is null-safe even for a detached fragment, but navigation is only
        // attempted while the fragment is added.
        if (fragment.isAdded) {
            fragment.navigateTo(R.id.action_global_homeRecordingsFragment)
        }
    }


}
