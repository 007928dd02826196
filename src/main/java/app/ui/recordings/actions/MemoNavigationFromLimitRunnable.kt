/*
 * Follows the same steps as MemoNavigationFromDeleteRunnable, but reaches the fragment through the
 * MemoButtonHandler held by RunOnUiThreadAction, which posts this runnable with runOnUiThread. A
 * missing view skips only the progress bar step; in the service callback, onViewDestroyed runs
 * before navigation.
 */
package app.ui.recordings.actions

import android.view.View
import android.widget.ProgressBar
import app.extensions.navigateTo
import app.platform.ServiceUtil
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.ui.recordings.dialog.RecordDialogFragment

/**
 * Hides the recordings limit progress bar and opens the memo recording dialog
 * once [ServiceUtil.startRecordingService] calls back.
 */
internal class MemoNavigationFromLimitRunnable(private val source: RunOnUiThreadAction) : Runnable {
    override fun run() {
        val owner = source.source.fragment
        val progressBar = owner.view?.findViewById<ProgressBar>(ViewIds.pbRecordingsLimit)
        progressBar?.let {
            it.visibility = View.GONE
        }
        ServiceUtil.startRecordingService(RecordDialogFragment.requireMainActivity(owner)) {
            owner.onViewDestroyed()
            owner.navigateTo(R.id.action_global_memoRecordingDialogFragment)
        }
    }
}
