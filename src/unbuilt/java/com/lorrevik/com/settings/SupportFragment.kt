/*
 * Shows the support screen with four tappable entries. Its onViewCreated only sends a tracking
 * event, and the click wiring happens later in onActivityCreated. A nested listener, chosen by a
 * fixed index, handles each entry: 0 goes to the ADA support screen, 1 opens an email app through
 * sendEmail, and 2 and 3 open the shared web view destination with a page address and a title. As
 * in the settings screen, the listener keeps its owner as Any and casts it to SupportFragment on
 * every click.
 */
package com.lorrevik.com.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.base.BaseFragment

class SupportFragment : BaseFragment() {

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(
        R.layout.fragment_support,
        container,
        false
    )
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    Leanplum.track("screen_support")
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    // onActivityCreated runs after onViewCreated, so the view already exists and requireView()
    // returns it instead of throwing.
    super.onActivityCreated(savedInstanceState)

    val tvAdaSupport: TextView = requireView().findViewById(R.id.tvAdaSupport)
    tvAdaSupport.setOnClickListener(ClickListener(0, this))

    val tvNeedHelp: TextView = requireView().findViewById(R.id.tvNeedHelp)
    tvNeedHelp.setOnClickListener(ClickListener(1, this))

    val tvToS: TextView = requireView().findViewById(R.id.tvToS)
    tvToS.setOnClickListener(ClickListener(2, this))

    val tvPP: TextView = requireView().findViewById(R.id.tvPP)
    tvPP.setOnClickListener(ClickListener(3, this))
  }

  private fun sendEmail() {
    // ACTION_SENDTO with a mailto URI only matches apps that handle the mailto scheme, so only
    // email clients are offered.
    val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
      data = Uri.parse("mailto:support@app.example")
    }
    try {
      startActivity(emailIntent)
    } catch (e: ActivityNotFoundException) {
      Toast.makeText(activity, getString(R.string.error_no_email_client), Toast.LENGTH_SHORT)
          .show()
    }
  }

  // Handles clicks on the support entries; the index selects the entry.
  private class ClickListener(
      val index: Int,
      private val owner: Any
  ) : View.OnClickListener {

    override fun onClick(v: View?) {
      when (index) {
        0 -> (owner as SupportFragment).navigate(R.id.action_global_adaSupportFragment)
        1 -> (owner as SupportFragment).sendEmail()
        // Both legal pages go to the same web view destination; the keys "webview-url" and
        // "webview-title" must match the names that screen reads. The title comes from string
        // resources at click time, so it follows the current locale.
        2 -> (owner as SupportFragment).navigate(
            R.id.action_global_webViewFragment,
            bundleOf(
                "webview-url" to "https://www.app.example/terms",
                "webview-title" to owner.getString(R.string.terms_of_service)
            ))
        3 -> (owner as SupportFragment).navigate(
            R.id.action_global_webViewFragment,
            bundleOf(
                "webview-url" to "https://www.app.example/privacy",
                "webview-title" to owner.getString(R.string.privacy_policy)
            ))
        else -> {
          throw NullPointerException()
        }
      }
    }
  }
}
