/*
 * Checks each link on the support screen, with a phone number stored after launch. The help row
 * starts an ACTION_SENDTO mail intent. The FAQ row starts the help-center activity with its
 * contact, conversations and category-collapse options all off. The chat row opens
 * adaSupportFragment, whose embed view carries the app handle and the phone number as a meta
 * field. The terms, privacy and privacy-rights rows each open webViewFragment with a URL argument.
 */
package com.lorrevik.com.ui.settings

import android.content.Intent
import app.resources.ViewIds
import com.lorrevik.com.AppStart
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.ada.embed.widget.AdaEmbedView
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.HelpCenterUiConfig

@RunWith(RobolectricTestRunner::class)
class SupportTest {
    @Test
    fun supportOpensEmailHelpCenterAndAdaChat() {
        val activity = launchFresh()
        SharePrefUtil.setString("phone_number", "+12135550101")
        activity.navHost.navigate(R.id.supportFragment)
        AppStart.settle()

        // Each tap is followed by reading nextStartedActivity, which removes the intent from the
        // queue, so each check sees only the intent from the tap just made.
        activity.tap(ViewIds.tvNeedHelp)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@brightline.example", mail.dataString)

        activity.tap(ViewIds.tvFaq)
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(HelpCenterActivity::class.java.name, help.component?.className)
        val config = help.getSerializableExtra("ZENDESK_UI_CONFIG") as HelpCenterUiConfig
        assertEquals(listOf(false, false, false), listOf(config.contactUsButtonVisibility, config.showConversationsMenuButton, config.collapseCategories))
        // Building and setting up the help-center activity from the captured intent checks that
        // the intent's extras are enough for the activity to start.
        Robolectric.buildActivity(HelpCenterActivity::class.java, help).setup()

        activity.tap(ViewIds.tvAdaSupport)
        assertEquals("adaSupportFragment", AppStart.destination(activity))
        // The phone number stored at the top reaches the chat settings as the phone_number meta
        // field.
        val ada = activity.top().findViewById<AdaEmbedView>(ViewIds.ada_chat_frame).settings
        assertEquals("lorrevik", ada.handle)
        assertEquals("+12135550101", ada.metaFields["phone_number"])
        assertTrue(AppStart.visibleTexts(activity).contains("Ada chat: lorrevik"))
        // The test pops back to support so the row loop below can find its views through top().
        activity.navHost.popBackStack()
        AppStart.settle()

        // Two rows map to the same privacy path, so both open the same page. Each pass pops back
        // to support before the next tap.
        for ((row, url) in listOf(ViewIds.tvToS to "terms", ViewIds.tvPP to "privacy", ViewIds.tvCppa to "privacy")) {
            activity.tap(row)
            assertEquals("webViewFragment", AppStart.destination(activity))
            assertEquals("https://www.brightline.example/$url", activity.navHost.currentBackStackEntry!!.arguments!!.getString("webview-url"))
            activity.navHost.popBackStack()
            AppStart.settle()
        }
    }
}
