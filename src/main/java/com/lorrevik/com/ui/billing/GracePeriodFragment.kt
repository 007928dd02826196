/*
 * Shows a screen for users whose subscription payment has a problem. It sends them to the Play
 * Store subscription page and decides where closing leads. The isGracePeriod nav argument drives
 * both choices: in a grace period the user may continue home, while on account hold the close
 * action leads to the paywall.
 */
package com.lorrevik.com.ui.billing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.fragment.navArgs
import app.resources.ViewIds
import app.paywall.BaseFragment
import app.paywall2.HoustonPaywall
import app.ui.graceperiod.GracePeriodFragmentArgs
import com.lorrevik.com.R

class GracePeriodFragment : BaseFragment() {

  /**
   * The argument is read lazily from the fragment arguments on first use, inside the click
   * handlers.
   */
  private val navArgs: GracePeriodFragmentArgs by navArgs()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this call, onCreateOptionsMenu is never invoked and the close item never appears.
    setHasOptionsMenu(true)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_grace_period, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    requireView().findViewById<Button>(ViewIds.btnUpdatePaymentDetails)!!.setOnClickListener {
      // Setup Member Center
      val mcUrl = "https://play.google.com/store/account/subscriptions"
      val memberCenter = Intent(Intent.ACTION_VIEW, Uri.parse(mcUrl))
      memberCenter.apply {
        // NO_HISTORY keeps the store page off the back stack, and MULTIPLE_TASK with NEW_DOCUMENT
        // opens it as a separate task.
        flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
          Intent.FLAG_ACTIVITY_NEW_DOCUMENT
      }
      startActivity(memberCenter)
      // On account hold the user stays on this screen after returning from the store.
      if (navArgs.isGracePeriod) {
        navigateTo(R.id.action_global_homeRecordingsFragment)
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.grace_period_menu, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.gracePeriodClose -> {
        if (navArgs.isGracePeriod) {
          navigateTo(R.id.action_global_homeRecordingsFragment)
        } else {
          navigateTo(HoustonPaywall().getPaywallFragmentId())
        }
      }
    }
    // Returns false even after handling the close item.
    return false
  }
}
