/*
 * Shows a web page whose address and toolbar title come from navigation arguments. The page loads
 * once the view exists, with JavaScript enabled and a plain WebViewClient, so links open inside
 * this view instead of an external browser. The activity toolbar title is set again on each
 * resume.
 */
package com.lorrevik.com.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.appbar.MaterialToolbar
import com.lorrevik.com.R
import kotlinx.android.synthetic.main.fragment_web_view.*

class WebViewFragment : Fragment() {

    val args: WebViewFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (view != null) {
            activity?.findViewById<MaterialToolbar>(R.id.toolbar)?.title = args.title
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()

        webView.loadUrl(args.url)
    }

}
