/*
 * Explains the paywall offer in more detail. Opening it advances Leanplum to a named state. Both
 * membership buttons return to the previous screen, which the CTA wording implies is the paywall,
 * and each logs its own event so the top and bottom clicks can be told apart. The last link opens
 * the how-to-use guide.
 */
package com.lorrevik.com.ui.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.navigation.fragment.findNavController
import app.resources.ViewIds
import app.paywall.BaseFragment
import com.leanplum.Leanplum
import com.lorrevik.com.R

class PaywallInfoFragment : BaseFragment() {

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_paywall_info, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    Leanplum.advanceTo("screen_tac_more_info")

    requireView().findViewById<Button>(ViewIds.btnStartYourMembership)!!.setOnClickListener {
      // Navigating up before tracking means the event is logged even though the screen is leaving.
      findNavController().navigateUp()
      Leanplum.track("tac_info_cta_top")
    }

    requireView().findViewById<Button>(ViewIds.btnStartYourMembership2)!!.setOnClickListener {
      findNavController().navigateUp()
      Leanplum.track("tac_info_cta_bottom")
    }

    requireView().findViewById<LinearLayout>(ViewIds.llLearnHowToUse)!!.setOnClickListener {
      navigateTo(R.id.action_global_howToUseFragment)
    }

  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    // Reapplied on every resume, so the style holds after returning from the how-to-use screen.
    applyStatusBarStyle(false)
  }

}
