package app.ui.recordings.actions

import androidx.lifecycle.Observer
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.ui.recordings.dialog.RecordingRenameDialog

/**
 * Stores the observed call in the rename dialog.
 */
internal class RecordingRenameObserver<T>(private val fragment: RecordingRenameDialog) : Observer<T> {
    override fun onChanged(value: T) {
        // A null value clears the stored call; a value of any other type throws.
        fragment.callModel = value as CallModel?
    }
}
