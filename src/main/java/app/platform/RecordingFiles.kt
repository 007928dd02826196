/*
 * Helpers for recording playback and storage. They format second counts as mm:ss or hh:mm:ss and
 * turn a local audio file into a CallModel from its media metadata. They also build File paths in
 * app-internal storage or in a fixed folder on external storage. RecordingType decides which
 * location getFile uses and whether the name comes from the model's id or its userLabel.
 */
package app.platform

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.Recording
import com.lorrevik.com.data.response.MeetingModel
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat

open class RecordingFiles {

    /**
     * Both values take the long format once the total reaches an hour, so the pair always matches;
     * for example, 65 of 3725 seconds gives 00:01:05 and 01:02:05, while 65 of 125 gives 01:05 and
     * 02:05.
     */
    fun getRecordingTimeFormat(currentPosition: Int, totalDuration: Int): Pair<String, String> {
        var displayedCurrentTime: String
        var displayedTotalTime: String

        if (totalDuration >= 3600) {
            // Time format is hh:mm:ss
            displayedCurrentTime = getRecordingLongFormat(currentPosition)
            displayedTotalTime = getRecordingLongFormat(totalDuration)
        } else {
            // Time format is mm:ss
            displayedCurrentTime = getRecordingShortFormat(currentPosition)
            displayedTotalTime = getRecordingShortFormat(totalDuration)
        }

        return Pair(displayedCurrentTime, displayedTotalTime)
    }

    /**
     * The format follows the position itself, so times in one transcript can mix mm:ss and
     * hh:mm:ss.
     */
    fun getTranscriptionTimeFormat(currentPosition: Int): String {
        val time: String

        time = if (currentPosition >= 3600) {
            // Time format is hh:mm:ss
            getRecordingLongFormat(currentPosition)
        } else {
            // Time format is mm:ss
            getRecordingShortFormat(currentPosition)
        }

        return time
    }

    private fun getRecordingLongFormat(currentPosition: Int): String {
        return String.format(
            "%02d:%02d:%02d", (currentPosition / 3600) % 60,
            (currentPosition / 60) % 60, currentPosition % 60
        )
    }

    private fun getRecordingShortFormat(currentPosition: Int): String {
        // Minutes are taken modulo 60, so the text is exact only below one hour, which is where
        // callers choose this format.
        return String.format("%02d:%02d", (currentPosition / 60) % 60, (currentPosition % 60))
    }

    fun getCallModelFromFile(context: Context, file: File): CallModel {
        // Setup
        val recordingListItem: ArrayList<Recording> = arrayListOf()

        // Need to get the recordings duration
        var (duration, creationDate) = if (file.exists()) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, Uri.parse(file.absolutePath))
                // A missing duration makes the non-null assertion throw, and the catch then gives
                // zero duration and an empty date, the same as a missing file.
                val extractedDuration =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                val extractedCreationDate =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE)

                // The duration text is in milliseconds and non-numeric text becomes 0; the
                // Recording below stores whole seconds, so 65432 becomes 65.
                Pair(extractedDuration.toLongOrNull() ?: 0, extractedCreationDate ?: "")
            } catch (e: Exception) {
                Pair(0L, "")
            } finally {
                retriever.release()
            }
        } else {
            Pair(0L, "")
        }

        // Empty call detail
        recordingListItem.add(
            Recording("", "", "", "", (duration / 1000).toInt(), "mp3")
        )

        // Formatting
        var outputFormattedDate = ""

        try {
            // Parsing reads from the start of the text and throws ParseException on empty or
            // mismatched input, which selects the fixed fallback text.
            val inputDateFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss")
            // Both formatters use the default time zone, so the clock fields are copied unchanged
            // and the Z is only a literal.
            val outputDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            outputFormattedDate = outputDateFormat.format(inputDateFormat.parse(creationDate))
        } catch (e: ParseException) {
            outputFormattedDate = "00 Jan 1984 at 00:00"
        }

        // The base file name fills both the first and the fourth field, and the type is
        // VoiceRecording.
        return CallModel(
            file.nameWithoutExtension,
            outputFormattedDate,
            "",
            file.nameWithoutExtension,
            false,
            MeetingModel(null, null),
            false,
            RecordingType.VoiceRecording.value,
            recordingListItem,
            null
        )
    }

    /**
     * Builds the same path as getExternalStorageFile, returned as a string.
     */
    fun getFileOutputSourceAndName(fileName: String): String {
        val root = Environment.getExternalStorageDirectory().absolutePath
        return "$root/LorreVik voice recordings/$fileName"
    }

    private fun getInternalStorageFile(context: Context?, fileName: String): File {
        // With a null context the parent is null, and java.io.File then treats fileName as a path
        // relative to the working directory.
        return File(context?.filesDir?.absolutePath, fileName)
    }

    fun getExternalStorageFile(fileName: String): File {
        return File(Environment.getExternalStorageDirectory().absolutePath + "/LorreVik voice recordings/" + fileName)
    }

    fun createVoiceRecordingFolder() {
        val recordingsFolder =
            File(Environment.getExternalStorageDirectory(), "LorreVik voice recordings")

        // mkdirs returns false when the folder already exists as well as on failure, so the retry
        // also runs in that case; neither result is checked.
        if (!recordingsFolder.mkdirs()) {
            recordingsFolder.mkdirs() // try again
        }
    }

    enum class RecordingType(val value: Int) {
        CallRecording(0),
        VoiceRecording(1),
        Events(2),
        All(99);

        companion object {
            /**
             * Unknown values fall back to CallRecording; for example, 5 gives CallRecording and 99
             * gives All.
             */
            fun fromValue(value: Int) = values().firstOrNull { it.value == value }
                    ?: CallRecording
        }
    }

    fun getFile(
        callModel: CallModel,
        recordingType: RecordingType,
        context: Context?
    ): File {
        // Call recordings and events are read from internal storage by id; voice recordings are
        // read from external storage by userLabel; All also uses external storage but names the
        // file by id.
        return when (recordingType) {
            RecordingType.CallRecording, RecordingType.Events ->
                getInternalStorageFile(context, "${callModel.id}.mp3")

            RecordingType.VoiceRecording -> {
                getExternalStorageFile("${callModel.userLabel}.mp3")
            }

            RecordingType.All -> {
                getExternalStorageFile("${callModel.id}.mp3")
            }
        }
    }
}
