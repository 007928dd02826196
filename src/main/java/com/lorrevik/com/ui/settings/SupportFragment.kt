/*
 * Runs the support screen, where each text row opens a different help channel: the in-app chat
 * screen, an email draft, a web view for the terms and privacy pages, or the Zendesk Help Center.
 * onViewCreated only records the screen with Leanplum, and the click listeners are attached later
 * in onActivityCreated. openHelpCenter builds separate UI configs for the article and help-center
 * screens, merges them into one HelpCenterUiConfig and starts HelpCenterActivity with it.
 */
package com.lorrevik.com.ui.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.resources.ViewIds
import app.paywall.BaseFragment
import com.leanplum.Leanplum
import com.lorrevik.com.R
import helpdesk.common.ConfigEntry
import helpdesk.common.ConfigParser
import androidx.core.os.bundleOf
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.HelpCenterUiConfig
import zendesk.support.guide.ViewArticleActivity

class SupportFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_support, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only logs the screen here. The listeners are attached in onActivityCreated.
        Leanplum.advanceTo("screen_support")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<TextView>(ViewIds.tvAdaSupport).setOnClickListener {
            navigateTo(R.id.action_global_adaSupportFragment)
            Leanplum.track("support_chat")
        }

        requireView().findViewById<TextView>(ViewIds.tvNeedHelp).setOnClickListener {
            sendSupportEmail()
        }

        requireView().findViewById<TextView>(ViewIds.tvToS).setOnClickListener {
            // The web view screen reads its page and toolbar title from the "webview-url" and
            // "webview-title" arguments.
            navigateTo(R.id.action_global_webViewFragment, bundleOf("webview-url" to "https://www.brightline.example/terms", "webview-title" to getString(R.string.terms_of_service)))
            Leanplum.track("support_tos")
        }

        requireView().findViewById<TextView>(ViewIds.tvPP).setOnClickListener {
            navigateTo(R.id.action_global_webViewFragment, bundleOf("webview-url" to "https://www.brightline.example/privacy", "webview-title" to getString(R.string.privacy_policy)))
            Leanplum.track("support_pp")
        }

        // Opens the same page as the privacy-policy row but with the California title string, and
        // sends no analytics event.
        requireView().findViewById<TextView>(ViewIds.tvCppa).setOnClickListener {
            navigateTo(R.id.action_global_webViewFragment, bundleOf("webview-url" to "https://www.brightline.example/privacy", "webview-title" to getString(R.string.california_privacy_policy)))
        }

        requireView().findViewById<TextView>(ViewIds.tvFaq).setOnClickListener {
            openHelpCenter()
        }
    }

    /**
     * No per-view state to clear.
     */
    override fun onViewDestroyed() = Unit

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * ACTION_SENDTO with a mailto URI resolves only to email apps. If there are none,
     * startActivity throws ActivityNotFoundException, which is caught and shown as a short toast
     * instead of crashing.
     */
    private fun sendSupportEmail() {
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:support@brightline.example")
        }
        try {
            startActivity(emailIntent)
        } catch (exp: ActivityNotFoundException) {
            Toast.makeText(activity, getString(R.string.error_no_email_client), Toast.LENGTH_SHORT).show()
        }
    }

    private fun openHelpCenter() {

        val uiConfigs = mutableListOf<ConfigEntry>()
        // Hides the contact-us button on the article screen.
        val articleConfig = ViewArticleActivity.builder().withContactUsButtonVisible(false).config()
        uiConfigs.add(articleConfig)

        // Hides the conversations menu and contact-us button on the help center screen and shows
        // categories expanded.
        uiConfigs.add(HelpCenterActivity.builder()
                .withShowConversationsMenuButton(false)
                .withContactUsButtonVisible(false)
                .withCategoriesCollapsed(false)
                .config())

        // Create a Config by merging configs together.
        val builder = HelpCenterUiConfig.Builder()
        // Throws if the fragment is detached, so the Help Center is only launched from an attached
        // fragment.
        val context: Context = requireContext()
        builder.withUiConfigs(uiConfigs)
        // Looks for a HelpCenterUiConfig among the collected configs. If it finds none, the
        // builder keeps its defaults plus the config list.
        val currentConfig = ConfigParser.findConfig(uiConfigs, HelpCenterUiConfig::class.java)

        // Copies every setting of the found config onto the builder, so the merged config keeps
        // its category, section, label and button choices.
        currentConfig?.let {
            builder.withContactUsButtonVisible(it.contactUsButtonVisibility);
            builder.withArticlesForCategoryIds(it.categoryIds);
            builder.withArticlesForSectionIds(it.sectionIds);
            builder.withCategoriesCollapsed(it.collapseCategories);
            builder.withLabelNames(it.labelNames);
            builder.withShowConversationsMenuButton(it.showConversationsMenuButton);
        }
        val mergeConfig = builder.config()

        // Create an Intent, set the merged Config on it, and start.
        val intent = Intent(context, HelpCenterActivity::class.java)
        // HelpCenterActivity takes its merged UI config from this extra.
        intent.putExtra("ZENDESK_UI_CONFIG", mergeConfig)
        context.startActivity(intent)
    }
}
