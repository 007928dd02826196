package app.waveform

import com.masoudss.lib.WaveformSeekBar

/**
 * Listener for progress changes of a [WaveformSeekBar].
 */
interface OnProgressChangeListener {

    /**
     * The changed seek bar is passed in, so one listener can serve several bars.
     */
    fun onProgressChanged(
        view: WaveformSeekBar,
        progress: Int,
        fromUser: Boolean
    )
}
