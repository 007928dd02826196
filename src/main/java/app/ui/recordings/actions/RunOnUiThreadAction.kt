package app.ui.recordings.actions

import com.lorrevik.com.ui.recordings.dialog.RecordDialogFragment

/**
 * Posts a [MemoNavigationFromLimitRunnable] to the UI thread of the fragment's activity, if any.
 */
internal class RunOnUiThreadAction(internal val source: RecordDialogFragment.MemoButtonHandler) : Function0<Unit> {
    override fun invoke() {
        val activity = source.fragment.activity
        // A null activity means nothing is posted, so the progress bar is not hidden.
        activity?.runOnUiThread(MemoNavigationFromLimitRunnable(this))
    }
}
