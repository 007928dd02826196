package app.recording.list

import android.app.Activity
import com.lorrevik.com.ui.recordings.HomeRecordingsFragment

/**
 * Called when the memo recordings sync has finished; hides the progress bar on the UI thread
 */
class RecordingsSyncCallback constructor(val fragment: HomeRecordingsFragment) : () -> Unit {

  override fun invoke() {
    // If the fragment has been detached by the time the sync ends, it has no activity and the
    // progress bar is left as it is.
    val activity: Activity? = fragment.activity
    if (activity != null) {
      activity.runOnUiThread(HideCallRecordingProgress(this))
    }
  }
}
