package app.recording.list

import android.view.View
import com.leanplum.Leanplum
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.ui.recordings.RecordingShareFragment

/**
 * Click handler for sharing the recording's audio file
 */
class ShareAudioFileClickListener constructor(
    val fragment: RecordingShareFragment, val model: CallModel
) : View.OnClickListener {
    /**
     * The event is tracked on every click, after shareAudioFile returns.
     */
    override fun onClick(v: View) {
        fragment.shareAudioFile(model)

        //Adding Leanplum tracking
        Leanplum.track("share_audio_file_CTA")
    }
}
