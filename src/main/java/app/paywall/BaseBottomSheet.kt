/*
 * Base bottom sheet that gives subclasses an onViewDestroyed hook, guarded slide navigation, and a
 * dialog helper that passes its work to AlertDialogTask on the UI thread.
 */
package app.paywall

import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrevik.com.R

open class BaseBottomSheet : BottomSheetDialogFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
        // The hook runs after super.onDestroyView, so overrides run once the view is already torn
        // down.
        onViewDestroyed()
    }

    open fun onViewDestroyed() {

    }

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
        // Returning when the current destination lacks this action keeps navigate from throwing.
        // One case is a second quick tap that arrives after the first navigation has already left
        // this screen.
        if (navController.currentDestination?.getAction(destinationId) == null) return
        if (args != null) {
            navController.navigate(destinationId, args, navOptions)
        } else {
            navController.navigate(destinationId, null, navOptions)
        }
    }

    /**
     * The default texts call getString, which needs the fragment to be attached. onDismiss runs
     * only from the negative button, not when the dialog closes any other way.
     */
    fun showDialog(
        title: String = "",
        message: String = "",
        positiveText: String = getString(R.string.ok),
        negativeText: String = getString(R.string.cancel),
        onPositiveButton: () -> Unit = {},
        onDismiss: () -> Unit = {},
        showNegative: Boolean = false
    ) {
        val activity = activity ?: return
        activity.runOnUiThread(
            AlertDialogTask(
                this, title, message, positiveText, onPositiveButton,
                showNegative, negativeText, onDismiss
            )
        )
    }
}
