/*
 * Builds and shows a styled AlertDialog from the title, message and button texts it was given.
 * BaseBottomSheet.showDialog posts it through runOnUiThread, so run may execute after the fragment
 * has already detached.
 */
package app.paywall

import android.app.AlertDialog
import android.content.DialogInterface
import com.lorrevik.com.R

/**
 * Shows an AlertDialog; posted to the UI thread by BaseBottomSheet.showDialog().
 */
internal class AlertDialogTask(
    private val host: BaseBottomSheet,
    private val title: String,
    private val message: String,
    private val positiveText: String,
    private val onPositiveAction: () -> Unit,
    private val showNegative: Boolean,
    private val negativeText: String,
    private val onNegativeAction: () -> Unit
) : Runnable {

    override fun run() {
        // The host is read again at run time; if it no longer has an activity, the task ends
        // without showing anything.
        val activity = host.activity ?: return
        val builder = AlertDialog.Builder(activity, R.style.AlertDialogStyle)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(positiveText) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            onPositiveAction.invoke()
        }
        if (showNegative) {
            builder.setNegativeButton(negativeText) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                onNegativeAction.invoke()
            }
        }
        builder.create().show()
    }
}
