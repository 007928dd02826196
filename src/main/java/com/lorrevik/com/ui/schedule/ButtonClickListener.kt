/*
 * Sends clicks from the Google Calendar integration screen to the fragment it holds, picking the
 * action by a fixed position index. The fragment is kept as Any and cast to
 * GoogleCalIntegrationFragment on each click.
 */
package com.lorrevik.com.ui.schedule

import android.view.View
import com.lorrevik.com.R

class ButtonClickListener(
    private val position: Int,
    private val fragment: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Positions 0 and 1 both go to the home recordings screen, and 2 starts Google sign-in.
        when(position) {
            0 -> {
                (fragment as GoogleCalIntegrationFragment).navigateTo(
                    R.id.action_global_homeRecordingsFragment
                )
            }
            1 -> {
                (fragment as GoogleCalIntegrationFragment).navigateTo(
                    R.id.action_global_homeRecordingsFragment
                )
            }
            2 -> {
                GoogleCalIntegrationFragment.launchSignInIntent(fragment as GoogleCalIntegrationFragment)
            }
            else -> throw NullPointerException()
        }
    }
}
