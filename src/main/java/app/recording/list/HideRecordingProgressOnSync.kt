/*
 * Runnable that hides the call recording progress bar of the given recordings fragment, doing
 * nothing when the cached view lookup yields null.
 */
package app.recording.list

import android.view.View
import android.widget.ProgressBar
import app.resources.ViewIds
import com.lorrevik.com.ui.recordings.HomeRecordingsFragment

/**
 * Hides the call recording progress bar
 */
class HideRecordingProgressOnSync(
    val owner: HomeRecordingsFragment
) : Runnable {
    override fun run() {
        (owner.findCachedViewById(ViewIds.pbCallRecording) as ProgressBar?)?.visibility = View.GONE
    }
}
