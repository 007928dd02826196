package app.waveform.error

/**
 * The exception occurs when the sample data is not set in the widget.
 */
class SampleNotSetException : Exception("Set the sample data by using WaveformSeekBar.setSample method.")
