/*
 * Plain Exception subclass that carries only the message the caller gives.
 */
package app.waveform.error

class WaveformException(message: String) : Exception(message)
