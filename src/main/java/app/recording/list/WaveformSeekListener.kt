/*
 * Passes changes on the waveform seek bar to the fragment's seekToBarPosition only when the user
 * made them, so progress the code sets itself does not cause a seek.
 */
package app.recording.list

import com.masoudss.lib.SeekBarOnProgressChanged
import com.masoudss.lib.WaveformSeekBar
import com.lorrevik.com.ui.recordings.RecordingsPlayerFragment

class WaveformSeekListener(
    private val fragment: RecordingsPlayerFragment
) : SeekBarOnProgressChanged {
    override fun onProgressChanged(
        waveformSeekBar: WaveformSeekBar,
        progress: Int,
        fromUser: Boolean
    ) {
        if (fromUser) {
            fragment.seekToBarPosition()
        }
    }
}
