/*
 * Runnable that hides the call recording progress bar, looking it up through the fragment held by
 * the given sync callback, which posts it to the UI thread.
 */
package app.recording.list

import android.view.View
import android.widget.ProgressBar
import app.resources.ViewIds

/**
 * Hide the progress bar on the callback
 */
class HideCallRecordingProgress constructor(
    recordingsSyncCallback: RecordingsSyncCallback
) : Runnable {
    val recordingsSyncCallback: RecordingsSyncCallback =
        recordingsSyncCallback

    override fun run() {
        (recordingsSyncCallback.fragment.findCachedViewById(ViewIds.pbCallRecording) as ProgressBar?)?.visibility = View.GONE
    }
}
