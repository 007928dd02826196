package app.ui.recordings.actions

import android.view.View
import android.widget.ProgressBar
import app.extensions.navigateTo
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.ui.recordings.dialog.RecordDialogFragment

/**
 * Hides the recordings limit progress bar and, while the dialog is still added,
 * opens the intermediate screen when [invoke] gets `true` or starts the call otherwise.
 */
internal class RecordLimitResultHandler(private val fragment: RecordDialogFragment) : Function1<Boolean, Unit> {
    override fun invoke(allowed: Boolean) {
        // The view may already be gone, so hiding the bar is skipped rather than failing.
        val progressBar = fragment.view?.findViewById<ProgressBar>(ViewIds.pbRecordingsLimit)
        progressBar?.let {
            it.visibility = View.GONE
        }
        // Once detached, neither the call nor the navigation runs, though the bar is still hidden
        // first.
        if (fragment.isAdded) {
            if (!allowed) {
                fragment.startCall()
            } else {
                fragment.navigateTo(R.id.action_global_intermediateFragment)
            }
        }
    }
}
