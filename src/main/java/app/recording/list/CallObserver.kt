/*
 * Observes call data for the player fragment. A null value makes the view model fetch recordings
 * for args.callId, and any other value is cast to CallModel and bound.
 */
package app.recording.list

import androidx.lifecycle.Observer
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.ui.recordings.RecordingsPlayerFragment

class CallObserver<T>(
    private val fragment: RecordingsPlayerFragment
) : Observer<T> {
    override fun onChanged(t: T) {

        if (t == null) {
            fragment.recordingsViewModel?.fetchCallRecordings(fragment.args.callId)
        } else {
            fragment.bindRecording(t as CallModel)
        }

    }
}
