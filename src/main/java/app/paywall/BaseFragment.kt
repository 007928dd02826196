/*
 * Base fragment with shared UI helpers: guarded slide navigation, HTML text whose links become
 * LegalLinkSpan instances, toolbar and status bar colouring, alert dialogs, snackbars, toasts, and
 * a calendar sign-out that clears stored keys and then navigates. The navigation, dialog, snackbar
 * and toast helpers return quietly when the fragment is detached or has no view or context.
 * Subclasses get an onViewDestroyed hook that runs after onDestroyView.
 */
package app.paywall

import android.app.AlertDialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.lorrevik.com.R
import com.lorrevik.com.application.AppController
import com.lorrevik.com.utilities.SharePrefUtil
import app.resources.ViewIds

@Suppress("DEPRECATION")
open class BaseFragment : Fragment() {

    /**
     * Navigates with a slide animation, but only while the fragment is attached
     * and the current destination has the given action.
     */
    fun navigateTo(destinationId: Int, args: Bundle? = null) {
        val navOptions = NavOptions.Builder()
            .setLaunchSingleTop(false)
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .build()
        if (!isAdded) return
        val navController = NavHostFragment.findNavController(this)
        // As in BaseBottomSheet, returning here keeps navigate from throwing when the action is
        // not reachable from the current screen, such as after a repeated tap.
        if (navController.currentDestination?.getAction(destinationId) == null) return
        if (args != null) {
            navController.navigate(destinationId, args, navOptions)
        } else {
            navController.navigate(destinationId, null, navOptions)
        }
    }

    /**
     * Resolves html and displays it to respective TextView with links found
     */
    fun setHtmlWithLinks(
        textView: TextView,
        html: String,
        ppEvent: String,
        tosEvent: String,
        isWhite: Boolean = false
    ) {
        // Resolve html text first
        val spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        // Copying into a SpannableStringBuilder gives a mutable span set, so the links can be
        // swapped in place.
        val spannable = SpannableStringBuilder(spanned)
        // Retrieve all links from resolved html
        val urls = spannable.getSpans(0, spanned.length, URLSpan::class.java)
        // HTML with two anchors yields two URLSpans. Each gets a LegalLinkSpan over the same
        // start, end and flags, and the URLSpan is then removed so that only the new span handles
        // the tap.
        for (span in urls) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            val flags = spannable.getSpanFlags(span)
            val clickable = LegalLinkSpan(this, span, ppEvent, tosEvent, isWhite)

            // Replace each link with a LegalLinkSpan
            spannable.setSpan(clickable, start, end, flags)
            spannable.removeSpan(span)
        }
        textView.text = spannable
        // Without LinkMovementMethod, the TextView would not pass taps to the clickable spans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    open fun onViewDestroyed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

        onViewDestroyed()
    }

    fun applyStatusBarStyle(isLightMode: Boolean) {
        val activity = activity ?: return

        // The toolbar is looked up in the activity's layout, so nothing changes if the host has no
        // view with that id.
        val toolbar = activity.findViewById<MaterialToolbar>(ViewIds.toolbar) ?: return

        if (isLightMode) {
            toolbar.setBackgroundColor(resources.getColor(R.color.colorWhite))
            toolbar.navigationIcon?.setColorFilter(
                ContextCompat.getColor(activity, R.color.colorBlack),
                PorterDuff.Mode.SRC_ATOP
            )
            activity.window?.let {
                it.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorWhite)
                // The light-status-bar flag turns the system icons dark so they stay visible on
                // the white bar.
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            toolbar.setBackgroundColor(resources.getColor(R.color.colorBlack))
            toolbar.navigationIcon?.setColorFilter(
                ContextCompat.getColor(activity, R.color.colorWhite),
                PorterDuff.Mode.SRC_ATOP
            )
            activity.window?.let {
                it.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorTransparent)
                // Zero clears every system UI visibility flag, not only the light-status-bar one.
                it.decorView.systemUiVisibility = 0
            }
        }
    }

    fun showAlertDialog(
        title: String = "",
        message: String = "",
        positiveText: String = getString(R.string.ok),
        negativeText: String = getString(R.string.cancel),
        onPositiveButton: () -> Unit = {},
        onDismiss: () -> Unit = {},
        showNegative : Boolean = false
    ) {
        val activity = activity ?: return
        activity.runOnUiThread {
            // The activity is read again inside the posted block, because the fragment may detach
            // before the block runs; in that case no dialog appears.
            val builder = AlertDialog.Builder(this@BaseFragment.activity ?: return@runOnUiThread, R.style.AlertDialogStyle).apply {
                setTitle(title)
                setMessage(message)
                setPositiveButton(positiveText) { dialog, _ ->
                    dialog.dismiss()
                    onPositiveButton()
                }
                if (showNegative) {
                    setNegativeButton(negativeText) { dialog, _ ->
                        dialog.dismiss()
                        // Closing the dialog by back press or by tapping outside it does not call
                        // onDismiss.
                        onDismiss()
                    }
                }
            }
            builder.create().show()
        }
    }

    fun showSnackbar(message: String) {
        // No snackbar is shown when the view is absent, either before creation or after
        // onDestroyView.
        view?.let { Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show() }
    }

    fun showToast(message: String) {
        Toast.makeText(context ?: return, message, Toast.LENGTH_SHORT).show()
    }

    fun logOutOfGoogleCalendar() {
        // Both stored calendar values are reset to empty strings before the app-wide sign-out.
        // Navigation then happens only while the fragment is attached.
        SharePrefUtil.setString("google_calendar_auth_id", "")
        SharePrefUtil.setString("google_calendar_id", "")
        AppController.logOutUserFromGoogle()
        if (isAdded) navigateTo(R.id.action_global_googleCalIntegrationFragment)
    }
}
