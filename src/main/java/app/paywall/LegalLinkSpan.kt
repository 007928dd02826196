/*
 * Wraps a URLSpan so that tapping the terms or privacy link opens the app's web view screen.
 * onClick compares the wrapped span's URL exactly with two fixed addresses. On a match, it
 * navigates with that URL and a localized title, then tracks the matching Leanplum event.
 * updateDrawState underlines the link and colors it black or white.
 */
package app.paywall

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.leanplum.Leanplum
import com.lorrevik.com.R

/**
 * Handle clicks on legal urls
 */
class LegalLinkSpan(
        val fragment: BaseFragment,
        private val urlSpan: URLSpan,
        private val privacyEventName: String,
        private val termsEventName: String,
        private val useDarkText: Boolean
) : ClickableSpan() {

    override fun onClick(widget: View) {
        val webUrl = this.urlSpan.url
        // The comparison is exact, so any other URL does nothing when clicked, including one that
        // differs only by a trailing slash or a query.
        if (webUrl == "https://www.recorder.example/terms") {
            val title = fragment.getString(R.string.terms_of_service)
            val params = bundleOf(
                    "webview-url" to  "https://www.recorder.example/terms",
                    "webview-title" to title
            )
            fragment.findNavController().navigate(R.id.action_global_webViewFragment, params)
            // Tracking runs after navigate, so each click on a matched link sends one event.
            Leanplum.track(termsEventName)
        } else if (webUrl == "https://www.recorder.example/privacy") {
            val title = fragment.getString(R.string.privacy_policy)
            val params = bundleOf(
                    "webview-url" to "https://www.recorder.example/privacy",
                    "webview-title" to title

            )
            fragment.findNavController().navigate(R.id.action_global_webViewFragment, params)
            Leanplum.track(privacyEventName)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)

        ds.isUnderlineText = true
        // The color set here overrides the one the superclass applied.
        when (useDarkText) {
            true -> ds.color = fragment.resources.getColor(R.color.colorBlack)
            false -> ds.color = fragment.resources.getColor(R.color.colorWhite)
        }
    }
}
