package app.ui.recordings.actions

import androidx.lifecycle.Observer
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.ui.recordings.dialog.RecordingDeleteDialog

/**
 * Stores the observed call in the delete dialog.
 */
internal class RecordingDeleteObserver<T>(private val fragment: RecordingDeleteDialog) : Observer<T> {
    override fun onChanged(value: T) {
        // A null value clears the stored call; a value of any other type throws.
        fragment.callModel = value as CallModel?
    }
}
