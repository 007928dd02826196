/*
 * Tells a user the free recordings limit is reached and offers three exits. The screen view is
 * reported to Leanplum. Every occurrence of the "unlimited" string inside the prompt is enlarged
 * and bolded. The close icon calls openNextScreen, which shows the limited-time paywall while a
 * countdown runs and otherwise goes back. The main button opens the paywall, and "not now" goes
 * back.
 */
package com.lorrevik.com.ui.billing

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.resources.ViewIds
import app.paywall.BaseFragment
import app.paywall2.HoustonPaywall
import com.leanplum.Leanplum
import com.lorrevik.com.R

class IntermediateFragment : BaseFragment() {

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_intermediate, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    Leanplum.track("screen_free_recordings_limit_reached")

    val tvPleaseSubscribe = requireView().findViewById<TextView>(ViewIds.tvPleaseSubscribe)
    // The safe check lets layouts without the prompt view skip the styling.
    if (tvPleaseSubscribe != null) {
      val getString = getString(R.string.please_subscribe_to_get)
      val targetString = getString(R.string.unlimited)
      val getFontSizeForTextView = SpannableString(getString)
      var index = 0
      // Each pass finds the next match at or after index. For a 9-character target found at 4, the
      // spans cover 4 to 13 and the search resumes at 13. A miss sets index to -1, which ends the
      // loop.
      while (index >= 0) {
        index = getString.indexOf(targetString, index)
        if (index >= 0) {
          getFontSizeForTextView.setSpan(
            AbsoluteSizeSpan(35, true),
            index,
            index + targetString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
          )
          getFontSizeForTextView.setSpan(
            StyleSpan(Typeface.BOLD),
            index,
            index + targetString.length,
            0
          )
          index += targetString.length
        }
      }
      tvPleaseSubscribe.text = getFontSizeForTextView
    }

    requireView().findViewById<ImageView>(ViewIds.imIntermediateClose)!!.setOnClickListener {
      openNextScreen(this)
    }

    requireView().findViewById<Button>(ViewIds.btnIntermediateIWantToKnowMore)!!.setOnClickListener {
      // Checking isAdded avoids navigating from a fragment that is detached when the click
      // arrives.
      if (isAdded) {
        navigateTo(HoustonPaywall().getPaywallDestination())
      }
    }

    requireView().findViewById<TextView>(ViewIds.tvIntermediateNotNow)!!.setOnClickListener {
      findNavController().popBackStack()
    }

  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {

    /**
     * A static helper taking the fragment, so the close click can reuse the same routing.
     */
    fun openNextScreen(fragment: IntermediateFragment ) {

      if (HoustonPaywall().isCountdownActive()) {
        fragment.navigateTo(HoustonPaywall().getLtoPaywallFragmentId())
      } else {
        NavHostFragment.findNavController(fragment).popBackStack()
      }
    }
  }

}
