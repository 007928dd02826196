package com.lorrevik.com.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.navArgs
import app.onboarding.WebViewFragmentArgs
import app.paywall.BaseFragment
import app.resources.ViewIds
import com.google.android.material.appbar.MaterialToolbar
import com.lorrevik.com.R

/**
 * Loads the URL from the navigation arguments and shows their title in the activity's toolbar.
 */
class WebViewFragment : BaseFragment() {
    private val viewModel : WebViewFragmentArgs by navArgs()
    val args get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        applyStatusBarStyle(false)

        // The toolbar belongs to the activity, not to this layout, so the title is set only while
        // a view and an activity exist.
        if (view != null && activity != null) {
            val toolbar = activity?.findViewById<MaterialToolbar>(ViewIds.toolbar)
            toolbar?.title = args.webviewTitle
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Enable JavaScript language
        requireView().findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true

        // Force links to open in the WebView instead of default browser
        requireView().findViewById<WebView>(ViewIds.webView).webViewClient = WebViewClient()

        requireView().findViewById<WebView>(ViewIds.webView).loadUrl(args.webviewUrl)

        // Matches the localized string exactly. For that page only, the WebView searches for the
        // California rights heading so it is highlighted; the search runs asynchronously once
        // the page has finished loading.
        if (args.webviewTitle == getString(R.string.california_privacy_policy)) {
            requireView().findViewById<WebView>(ViewIds.webView).webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    view?.findAllAsync("8. Information for Residents of California: Your California Privacy Rights")
                }
            }
        }
    }
}
