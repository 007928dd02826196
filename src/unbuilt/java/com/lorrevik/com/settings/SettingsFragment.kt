/*
 * Shows the settings screen: it fills the access number and location text views from stored
 * preferences and connects seven rows to one shared listener class, where a fixed integer index
 * picks the action. Indexes 0 to 5 navigate through BaseFragment's navigate, and only the access
 * number row passes a bundle. Index 6 logs out by clearing all stored preferences and restarting
 * MainActivity. The listener keeps the fragment as Any and casts it back to SettingsFragment on
 * every click, so it must only ever be built with a SettingsFragment owner.
 */
package com.lorrevik.com.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.base.BaseFragment
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil

class SettingsFragment : BaseFragment() {

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(
        R.layout.fragment_settings,
        container,
        false
    )
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    // Sends the screen-view event each time the view is created, not just once per fragment
    // instance.
    Leanplum.track("screen_settings")
    val tvNumber: TextView = requireView().findViewById(R.id.tvAccessNumber)
    // The number and location are read again every time the view is built, so values saved on
    // other screens appear when the user comes back here.
    val accessNumber = SharePrefUtil.getString("access_number")
    tvNumber.text = accessNumber

    val tvLocation: TextView = requireView().findViewById(R.id.tvAccessNumberLocation)
    val location = SharePrefUtil.getString("access_number_location")
    tvLocation.text = location

    val llAccount: LinearLayout = requireView().findViewById(R.id.llAccount)
    // The indexes 0 to 6 passed here must match the branches in ClickListener.onClick, so adding a
    // row means adding a constructor call and a branch together.
    llAccount.setOnClickListener(ClickListener(0, this))

    val llAccessNumber: LinearLayout = requireView().findViewById(R.id.llAccessNumber)
    llAccessNumber.setOnClickListener(ClickListener(1, this))

    val llTranscriptionLanguage: LinearLayout =
        requireView().findViewById(R.id.llTranscriptionLanguage)
    llTranscriptionLanguage.setOnClickListener(ClickListener(2, this))

    val llPhoneRecordingLaw: LinearLayout = requireView().findViewById(R.id.llPhoneRecordingLaw)
    llPhoneRecordingLaw.setOnClickListener(ClickListener(3, this))

    val llSupport: LinearLayout = requireView().findViewById(R.id.llSupport)
    llSupport.setOnClickListener(ClickListener(4, this))

    val llHowToRecordCalls: LinearLayout = requireView().findViewById(R.id.llHowToRecordCalls)
    llHowToRecordCalls.setOnClickListener(ClickListener(5, this))

    val llLogout: LinearLayout = requireView().findViewById(R.id.llLogout)
    llLogout.setOnClickListener(ClickListener(6, this))
  }

  // Handles clicks on the settings rows; the index selects the row.
  private class ClickListener(
      val index: Int,
      private val owner: Any
  ) : View.OnClickListener {

    /**
     * The clicked view v is ignored; the action depends only on the index fixed when the listener
     * was built.
     */
    override fun onClick(v: View?) {
      when (index) {
        0 -> (owner as SettingsFragment).navigate(R.id.action_settingsFragment_to_accountFragment)
        // Only this route passes arguments: the key "destination" with the value 2, which the
        // target screen reads.
        1 -> (owner as SettingsFragment).navigate(
            R.id.action_global_localAccessNumberFragment,
            bundleOf("destination" to 2)
        )
        2 -> (owner as SettingsFragment).navigate(R.id.action_settingsFragment_to_transcriptionLanguageFragment)
        3 -> (owner as SettingsFragment).navigate(R.id.action_settingsFragment_to_phoneRecordingLawDialog)
        4 -> (owner as SettingsFragment).navigate(R.id.action_settingsFragment_to_supportFragment)
        5 -> (owner as SettingsFragment).navigate(R.id.action_settingsFragment_to_howToUseFragment)
        6 -> {
          // Stored data is cleared before the restart so the new MainActivity starts with no saved
          // preferences; startActivity still works after finish because finish only marks the
          // activity to close.
          SharePrefUtil.clearAllData()
          val activity = (owner as SettingsFragment).activity
          // If the fragment is detached, activity is null, so the preferences are cleared but no
          // restart happens.
          activity?.let { currentActivity ->
            val newIntent = Intent(currentActivity, MainActivity::class.java)
            currentActivity.finish()
            currentActivity.startActivity(newIntent)
          }
        }
        else -> {
          throw NullPointerException()
        }

      }
    }
  }
}
