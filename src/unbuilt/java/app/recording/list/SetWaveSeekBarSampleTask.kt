/*
 * Decodes an audio file into per-frame peak levels and shows them on the fragment's waveform seek
 * bar. start replaces the fragment's downloadJob with a coroutine that shows a progress view and a
 * placeholder sample. On Dispatchers.IO it checks the extension and the file, feeds the first
 * audio track through MediaExtractor into a MediaCodec decoder, and collects the 16-bit PCM output
 * into a growing ByteBuffer on mSoundFile. From that buffer it derives the sample count, a bitrate
 * figure and, for each frame of m samples, a square-rooted peak gain with byte length and offset.
 * It then hides the progress view and hands the gain array j to the seek bar.
 */
package app.recording.list

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.view.View
import android.widget.LinearLayout
import app.resources.ViewIds
import com.masoudss.lib.WaveformSeekBar
import com.lorrevik.com.ui.recordings.RecordingsPlayerFragment
import java.io.File
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SetWaveSeekBarSampleTask(
    private val fragment: RecordingsPlayerFragment,
    private val file: File
) {

    fun start() {

        // The previous job is cancelled before being replaced. A job cancelled while its IO block
        // runs throws on return from withContext, so only the newest file's result reaches the
        // seek bar.
        fragment.downloadJob?.cancel()

        // The progress view and a placeholder sample from createWaveformSample are shown before
        // decoding starts, on the scope's own dispatcher.
        fragment.downloadJob = fragment.coroutineScope.launch {

            (fragment.findCachedViewById(ViewIds.waveProgressBar) as LinearLayout?)?.visibility =
                View.VISIBLE
            (fragment.findCachedViewById(ViewIds.waveFormSeekBar) as WaveformSeekBar?)
                ?.setSample(fragment.createWaveformSample())
            // Any exception from decoding, including the ones thrown for an unlisted extension, a
            // missing file or no audio track, lands in the empty catch and skips the view updates
            // after withContext.
            try {
                val soundFile = withContext(Dispatchers.IO) {
                    var fileName: String = file.absolutePath
                    // The two lists are joined, and the path must end with a dot plus one entry.
                    // endsWith is case-sensitive here, so an extension cased differently from the
                    // list is rejected.
                    val extantionList = b.p.a.e.a.n + b.p.a.e.a.o
                    if (extantionList.find { fileName.endsWith(".$it") } == null) {
                        throw b.p.a.d.a("Not supported file extension.")
                    }
                    val soundfile: File?
                    soundfile = File(fileName)
                    if (!soundfile.exists()) {
                        throw FileNotFoundException(fileName)
                    }

                    // The fields of mSoundFile are filled below: a is the file, b its byte length,
                    // e the channel count, d the sample rate, g the PCM bytes, f the sample count,
                    // c the bitrate figure and h a short view of g.
                    val mSoundFile = b.p.a.e.a(null)
                    val extractor = MediaExtractor()
                    // The nested finally blocks release the decoder and then the extractor, even
                    // when a step throws.
                    try {
                    var format: MediaFormat? = null
                    var i = -1
                    mSoundFile.a = soundfile
                    mSoundFile.b = soundfile!!.length().toInt()
                    extractor.setDataSource(mSoundFile.a!!.path)
                    // Only the first track whose MIME starts with audio/ is used. If none matches,
                    // i stays -1, which throws on the next check.
                    for (n in 0 until extractor.trackCount) {
                        val f = extractor.getTrackFormat(n)
                        val mime = f.getString(MediaFormat.KEY_MIME)
                        if (mime.startsWith("audio/")) {
                            format = f
                            i = n
                            break
                        }
                    }
                    if (i == -1) throw b.p.a.d.a("No audio track found in " + mSoundFile.a!!)
                    format!!
                    extractor.selectTrack(i)
                    mSoundFile.e = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                    mSoundFile.d = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    // Duration is in microseconds. For example, 2,500,000 µs at 44100 Hz gives 2.5
                    // × 44100 + 0.5 = 110250.5, which truncates to 110250 samples per channel.
                    val estimatedTotalSamples =
                        (format.getLong(MediaFormat.KEY_DURATION) / 1000000.0f * mSoundFile.d + 0.5f).toInt()
                    val decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME))
                    try {
                    decoder.configure(format, null, null, 0)
                    decoder.start()
                    // Only the first input slot obtained is checked for the special case below.
                    // The flag is cleared after that slot, whatever was read.
                    var need_extra_byte_foraacllc = true
                    decoder.inputBuffers
                    decoder.outputBuffers
                    val info = MediaCodec.BufferInfo()
                    // The buffer starts at 1 MiB (1,048,576 bytes) and grows below as decoded
                    // output arrives.
                    mSoundFile.g = ByteBuffer.allocate(1 shl 20)
                    var outSize = 0
                    var output: ByteArray? = null
                    var output_buffer_size: Int = 0
                    var reached_end = false
                    // Each pass feeds at most one compressed packet and drains at most one output
                    // buffer. The loop ends on output end-of-stream, on a failed allocation, or
                    // once position / (channels × 2 bytes) reaches estimatedTotalSamples.
                    sawInputEOS@ do {
                        // Timeouts are 100 µs, so a pass with no free slot moves straight on to
                        // the output side. After reached_end, no more input is queued but output
                        // keeps draining.
                        val inputBufferIndex = decoder.dequeueInputBuffer(100)
                        if (!reached_end && inputBufferIndex >= 0) {
                            val inputBuffer = decoder.getInputBuffer(inputBufferIndex)!!
                            val sample_size: Int =
                                extractor.readSampleData(inputBuffer, 0)
                            // A first packet of exactly 2 bytes from an audio/mp4a-latm track is
                            // skipped instead of decoded, but it is still counted in outSize.
                            if (need_extra_byte_foraacllc && format.getString(
                                    MediaFormat.KEY_MIME
                                ) == "audio/mp4a-latm" && sample_size == 2
                            ) {

                                extractor.advance() // skip this packet
                                outSize += sample_size
                            } else if (sample_size < 0) { //EOS
                                reached_end = true
                                decoder.queueInputBuffer(
                                    inputBufferIndex,
                                    0,
                                    0,
                                    -1,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                )
                            } else {
                                decoder.queueInputBuffer(
                                    inputBufferIndex,
                                    0,
                                    sample_size,
                                    extractor.sampleTime,
                                    0
                                )
                                extractor.advance()
                                // outSize totals the compressed bytes read so far and feeds the
                                // growth estimate below.
                                outSize += sample_size
                            }
                            need_extra_byte_foraacllc = false
                        }
                        val res = decoder.dequeueOutputBuffer(info, 100)
                        if (res >= 0) {
                            if (info.size > 0) {
                                // The copy array is reallocated only when a chunk is larger than
                                // any before it.
                                if (output_buffer_size < info.size) {
                                    output_buffer_size = info.size
                                    output = ByteArray(output_buffer_size)
                                }
                                val outBuf: ByteBuffer =
                                    decoder.getOutputBuffer(res)!!
                                outBuf[output, 0, info.size]
                                val tempBuf: ByteBuffer =
                                    decoder.getOutputBuffer(res)!!
                                tempBuf.clear()
                                if (mSoundFile.g!!.remaining() < info.size) {
                                    val oldSize = mSoundFile.g!!.position()
                                    // Scales the filled size by total file bytes over compressed
                                    // bytes read, plus 20%. For example, 1 MiB filled after
                                    // reading 400,000 of 4,000,000 bytes gives 10 × 1,048,576 ×
                                    // 1.2 = 12,582,912 bytes.
                                    var newSize =
                                        (1.0 * mSoundFile.b / outSize * oldSize * 1.2).toInt() /*assume estimate is not more than 20% underestiamte*/
                                    // The buffer never grows by less than the current chunk plus 5
                                    // MiB (5,242,880 bytes).
                                    if (newSize - oldSize < info.size + (5 * (1 shl 20))) {
                                        newSize = oldSize + info.size + (5 * (1 shl 20))
                                    }
                                    var newRawBuffer: ByteBuffer? = null
                                    // Allocation is tried up to 10 times. If every try runs out of
                                    // memory, decoding stops and only the PCM gathered so far is
                                    // used.
                                    var retry = 10
                                    while (retry > 0) {
                                        try {
                                            newRawBuffer = ByteBuffer.allocate(newSize)
                                            break
                                        } catch (oome: OutOfMemoryError) {
                                            // failed to allocate, try again
                                            retry--
                                        }
                                    }
                                    if (retry == 0) {
                                        // failed to allocate memory
                                        break@sawInputEOS
                                    }
                                    //copy contents over
                                    mSoundFile.g!!.rewind()
                                    // rewind leaves the old buffer's limit at its capacity, so put
                                    // copies the whole capacity. The position is then set back to
                                    // oldSize so new data is appended after the real data.
                                    newRawBuffer!!.put(mSoundFile.g!!)
                                    mSoundFile.g = newRawBuffer
                                    mSoundFile.g!!.position(oldSize)
                                }
                                mSoundFile.g!!.put(output, 0, info.size)
                                decoder.releaseOutputBuffer(res, false)
                            }
                        } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            decoder.outputBuffers
                        }
                        // The decoder marks its last output buffer with the end-of-stream flag,
                        // which ends the loop.
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                            break
                        }
                    } while (mSoundFile.g!!.position() / (mSoundFile.e * 2) < estimatedTotalSamples)
                    // f counts sample frames at 2 bytes per channel each. For example, 400,000
                    // bytes of stereo give 100,000.
                    mSoundFile.f =
                        mSoundFile.g!!.position() / (mSoundFile.e * 2)
                    // The order of these steps matters. The short view starts at the buffer's
                    // current position and keeps the byte order set when it is created, so the
                    // buffer is rewound and set to little-endian first.
                    mSoundFile.g!!.rewind()
                    mSoundFile.g!!.order(ByteOrder.LITTLE_ENDIAN)
                    mSoundFile.h = mSoundFile.g!!.asShortBuffer()
                    // Bitrate in kbps: for example, 44100 / 441,000 samples × 1,280,000 bits
                    // (160,000 bytes) / 1000 = 128.
                    mSoundFile.c = (mSoundFile.d.toFloat() / mSoundFile.f * (mSoundFile.b * 8 * 1.0f) / 1000).toInt()
                    decoder.stop()
                    } finally {
                        decoder.release()
                    }
                    } finally {
                        extractor.release()
                    }

                    // i is the frame count, f / m rounded up. With f = 441,000 and m = 1024, 430
                    // full frames plus a partial one give 431.
                    mSoundFile.i = mSoundFile.f /
                            mSoundFile.m


                    if (mSoundFile.f % mSoundFile.m != 0) {
                        mSoundFile.i++
                    }
                    // One entry per frame in each array: j holds the peak gain, k the byte length
                    // and l the byte offset.
                    mSoundFile.j = IntArray(mSoundFile.i)
                    mSoundFile.k = IntArray(mSoundFile.i)
                    mSoundFile.l = IntArray(mSoundFile.i)

                    // Seconds per frame times bytes per second from c. With m = 1024, d = 44100
                    // and c = 128: 1024 / 44100 × 16000 ≈ 371.5 bytes.
                    val frameLength = mSoundFile.m.toFloat() / mSoundFile.d *
                            (mSoundFile.c * 1000 / 8)
                    val m = 0

                    // Frames must be walked in order because h is read sequentially. Each frame
                    // consumes m × e shorts, and samples missing once h runs out count as 0.
                    for (frame in m until mSoundFile.i) {
                        // Compute the max gain of the frame and store its square root in j[frame]
                        var maxGain = -1
                        for (i in 0 until mSoundFile.m) {
                            var gain = 0
                            for (j in 0 until mSoundFile.e) {
                                if (mSoundFile.h!!.remaining() > 0) {
                                    gain += abs(mSoundFile.h!!.get().toInt())
                                }
                            }
                            // Gain at one sample position is the mean absolute value over the
                            // channels. For example, stereo -300 and 500 give 400, and if that is
                            // the frame's peak, j stores sqrt(400) = 20.
                            gain /= mSoundFile.e


                            if (maxGain < gain) {
                                maxGain = gain
                            }
                        }
                        mSoundFile.j!![frame] = sqrt(maxGain.toDouble()).toInt()
                        mSoundFile.k!![frame] = frameLength.toInt()
                        // The frame's byte offset is the frame index times the frame length. With
                        // the figures above, frame 2 starts at byte 743.
                        mSoundFile.l!![frame] = (mSoundFile.m.toFloat()/mSoundFile.d*(frame.toFloat()*(mSoundFile.c * 1000 / 8))).toInt()
                    }

                    // h is rewound so any later reader starts at the first sample.
                    mSoundFile.h!!.rewind()

                    mSoundFile
                }
                (fragment.findCachedViewById(ViewIds.waveProgressBar) as LinearLayout?)?.visibility =
                    View.GONE
                (fragment.findCachedViewById(ViewIds.waveFormSeekBar) as WaveformSeekBar?)
                    ?.setSample(soundFile?.j)
            } catch (e: Exception) {

            }
        }
    }
}
