// Stand-in for the masoudss waveformSeekBar library's progress listener (the library is not served).
package com.masoudss.lib;

public interface SeekBarOnProgressChanged {
    void onProgressChanged(WaveformSeekBar waveformSeekBar, int progress, boolean fromUser);
}
