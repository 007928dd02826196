/*
 * Shows the limited-time offer layout for accounts on hold and strikes through the full price so
 * it reads as the old price.
 */
package com.lorrevik.com.ui.billing

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.resources.ViewIds
import com.lorrevik.com.R

class PaywallLtoAccountHoldFragment : Fragment() {
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_paywall_lto_account_hold, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val tvFullPrice = requireView().findViewById<TextView>(ViewIds.tvFullPrice)
    // Assignment replaces any other paint flags on the view, leaving only strikethrough, and the
    // safe call skips this when the layout has no such view.
    tvFullPrice?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

  }
}
