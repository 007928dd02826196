/*
 * Holds the mutable state of one audio file: the source file, channel and rate counts, sample and
 * frame counts, raw and sample buffers, and per-frame gains, offsets and lengths. It has no
 * behaviour of its own.
 */
package app.waveform.audio

import java.io.File
import java.nio.ByteBuffer
import java.nio.ShortBuffer

class SoundFile {

    companion object {
        /**
         * Both collections sit in the companion, so every instance shares them.
         */
        val supportedExtensions = arrayOf("mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg")
        val supportedExtensionList = ArrayList<String>()
    }

    var file: File? = null
    var channels = 0
    var sampleRate = 0
    var sampleCount = 0
    var frameCount = 0
    var framesRead = 0
    var rawBuffer: ByteBuffer? = null
    var samples: ShortBuffer? = null
    var numSamples = 0
    var frameGains: IntArray? = null
    var frameOffsets: IntArray? = null
    var frameLengths: IntArray? = null
    val bufferSize = 1024
}
