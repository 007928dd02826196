/*
 * Click handler for HomeFragment's buttons. The action code given at construction picks the
 * destination: 0 for the recording tutorial dialog, 1 for the recordings screen, and any other
 * code does nothing.
 */
package com.lorrevik.com.home

import android.view.View
import androidx.navigation.fragment.findNavController
import com.lorrevik.com.R

class HomeFragmentClickListener(private val action: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                (target as HomeFragment).findNavController().navigate(R.id.action_homeFragment_to_recordingTutorialDialog, null, null)
            }
            1 -> {
                (target as HomeFragment).navigate(R.id.action_homeFragment_to_recordingsFragment)
            }
        }
    }
}
