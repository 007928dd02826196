/*
 * Responds to each new recordings list by pushing it into the fragment's adapter. For voice
 * recordings it then syncs memo recordings from local storage when both storage permissions are
 * granted, showing the progress bar until RecordingsSyncCallback hides it. Otherwise it asks the
 * fragment to request those permissions.
 */
package app.recording.list

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.PermissionChecker
import androidx.lifecycle.Observer
import app.resources.ViewIds
import app.platform.RecordingFiles.RecordingType
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.cash.CallLocalCash
import com.lorrevik.com.ui.recordings.HomeRecordingsFragment
import java.util.concurrent.Executors

/**
 * Handler for the changes to the recording list
 */
class RecordingListObserver constructor(val fragment: HomeRecordingsFragment) :
  Observer<Any?> {
  override fun onChanged(o: Any?) {
    // The emitted value is cast to a mutable list of CallModel, and the adapter receives it before
    // any sync starts.
    fragment.recordingAdapter.updateCalls(o as MutableList<CallModel>)
    if (fragment.viewModel?.callType === RecordingType.VoiceRecording) {
      if (PermissionChecker.checkSelfPermission(
          fragment.requireContext(),
          Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(
          fragment.requireContext(),
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
      ) {
        (fragment.findCachedViewById(ViewIds.pbCallRecording) as ProgressBar?)?.visibility = View.VISIBLE
        // A new single-thread executor is built on each voice-recording update. The callback hides
        // the progress bar on the UI thread once the sync ends.
        CallLocalCash(
          AppDatabase.getInstance(fragment.mContext).callDao(),
          Executors.newSingleThreadExecutor()
        ).syncMemoRecordings(fragment.mContext, RecordingsSyncCallback(fragment))
      } else {
        // The outcome arrives in the fragment's permission-result handling under
        // permissionRequestCode. No sync runs on this pass.
        fragment.requestPermissions(
          arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
          fragment.permissionRequestCode
        )
      }
    }
  }
}
