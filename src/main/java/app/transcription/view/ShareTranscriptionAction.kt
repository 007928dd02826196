/*
 * A callback that takes a transcription URL, hides the progress layout and shares the transcript
 * as a text file. The body is the URL followed by each adapter entry's speaker label, hh:mm:ss
 * start time and text. It is written to the app's files directory under a name taken from the
 * call's creation time or user label, then offered through an ACTION_SEND chooser with a
 * FileProvider URI. Nothing is shared when the URL is null or empty, or when the fragment has no
 * adapter or context.
 */
package app.transcription.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.ui.transcription.TranscriptionFragment
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone

internal class ShareTranscriptionAction(

    private val fragment: TranscriptionFragment
) : ((String?) -> Unit) {

    override fun invoke(transcriptionUrl: String?) {
        fragment.view?.findViewById<LinearLayout>(ViewIds.pbTranscription)?.apply {
            visibility = View.GONE
        }

        // Null and empty URLs both skip sharing, but the progress layout has still been hidden
        // above.
        if (transcriptionUrl?.isNotEmpty() == true){
            val adapter = fragment.adapter
            val builder = StringBuilder()

            adapter?.let {

                var defaultBody = transcriptionUrl + "\n\n"


                builder.append(defaultBody)

                for (transcription in adapter.transcriptions) {
                    val duration = transcription.startTime.toInt()

                    // Any speaker value other than 0 is labelled as the second speaker.
                    val speaker = if (transcription.speaker == 0)
                        R.string.speaker1
                    else
                        R.string.speaker2

                    val speakerName = fragment.getString(speaker) + "  "
                    builder.append(speakerName)
                    // Example: a start time of 3725 seconds gives 01:02:05. The % 60 on the hours
                    // part makes hours above 59 wrap.
                    val formattedDuration = String.format("%02d:%02d:%02d",
                        (duration/3600)%60, (duration/60)%60, (duration%60))

                    builder.append(formattedDuration).append("\n")


                    builder.append(transcription.transcript).append("\n").append("\n")
                }

                defaultBody = builder.toString()

                if (defaultBody.isNotBlank()) {
                    fragment.context?.let { context ->

                        var title = fragment.getString(R.string.no_title)
                        if (fragment.currentCall != null) {
                            val created = fragment.currentCall!!.created
                            val zonedFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                            val displayFormatter = SimpleDateFormat("d MMM yyyy 'at' HH:mm")
                            val x = SimpleDateFormat("yyyyMMdd'T'HHmmss")

                            // The creation time is parsed as UTC, first with a literal Z suffix
                            // and then in the compact yyyyMMdd'T'HHmmss form, with a fixed text if
                            // both fail. displayFormatter then renders it in the device's default
                            // time zone.
                            try {
                                zonedFormatter.timeZone = TimeZone.getTimeZone("UTC")
                                title = displayFormatter.format(zonedFormatter.parse(created))
                            }catch (e : ParseException) {
                                try {
                                    x.timeZone = TimeZone.getTimeZone("UTC")
                                    title = displayFormatter.format(x.parse(created))
                                }catch (e : ParseException) {
                                    title = "00 Jan 1984 at 00:00"
                                }
                            }

                            // A user label, when present, replaces the date-based title.
                            if (fragment.currentCall!!.userLabel != null)
                                title = fragment.currentCall!!.userLabel!!
                        }
                        val filePath: String? = context.filesDir?.absolutePath
                        // Slashes are replaced because they would act as directory separators, and
                        // writeText overwrites any earlier file with the same title.
                        val sharedName = "${title.replace('/', '_')}.txt" // The name of the file that save the share content
                        val file = File(filePath, sharedName)
                        file.writeText(defaultBody)
                        // getUriForFile throws if this authority does not match a provider
                        // declared for the app that covers the files directory.
                        val uri: Uri =
                            FileProvider.getUriForFile(context,
                                "com.lorrevik.com.provider", file)


                        val uriIntent = Intent()
                        uriIntent.action = Intent.ACTION_SEND
                        uriIntent.putExtra(Intent.EXTRA_STREAM, uri)
                        uriIntent.type = "text/plain"
                        // Passing null as the title gives the chooser the system's default
                        // heading.
                        context.startActivity(Intent.createChooser(uriIntent, null))
                    }
                }
            }
        }
    }
}
