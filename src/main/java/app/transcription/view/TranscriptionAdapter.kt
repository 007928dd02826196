/*
 * Lists transcript segments in a RecyclerView, using a left layout for speaker 0 and a right
 * layout for any other speaker, with the layout id serving as the view type. Each holder fills in
 * the speaker label, the formatted start time and the text, and enables editing only when editable
 * is set. It also colours the first match of searchQuery red and attaches a watcher that copies
 * edited text back into transcriptions. updateTranscription swaps in a whole response and redraws
 * every row.
 */
package app.transcription.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.platform.RecordingFiles
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.data.TranscriptionModel
import com.lorrevik.com.data.response.TranscriptionResponse

internal class TranscriptionAdapter(
    private val context: Context
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This shared base lets onBindViewHolder call bind on either layout without knowing which one
     * it has.
     */
    abstract class TranscriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(data: TranscriptionModel)
    }

    inner class LeftSpeakerViewHolder(
        itemView: View
    ): TranscriptionViewHolder(itemView) {

        override fun bind(data: TranscriptionModel) {
            itemView.findViewById<TextView>(ViewIds.tvSpeakerLeft).text =
                context.getString(R.string.speaker1)
            itemView.findViewById<EditText>(ViewIds.etTranscriptionContentLeft).apply {
                // The field follows the adapter-wide editable flag at bind time, so changing
                // editable only takes effect once rows are rebound.
                isEnabled = editable
            }

            itemView.findViewById<EditText>(ViewIds.etTranscriptionContentLeft).setText(
                data.transcript
            )

            val duration = data.startTime.toInt()
            val formatter = RecordingFiles()
            itemView.findViewById<TextView>(ViewIds.tvDurationLeft).text =
                formatter.getTranscriptionTimeFormat(duration)


            val content = itemView.findViewById<EditText>(ViewIds.etTranscriptionContentLeft)
            // Only the first occurrence is coloured, and the match is case-sensitive. Example: for
            // the transcript "hello world" and the query "world", index is 6 and the span covers 6
            // to 11.
            val index = data.transcript.indexOf(searchQuery)
            if (data.transcript.contains(searchQuery)) {
                // The span is built on the text just set from data.transcript, so the index from
                // the transcript lines up with it.
                val str = Spannable.Factory.getInstance().newSpannable(content.text.toString())
                val fcs = ForegroundColorSpan(Color.RED)
                str.setSpan(fcs, index, index + searchQuery.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<EditText>(ViewIds.etTranscriptionContentLeft)
                    .setText(str)
            }


            // The watcher writes the whole EditText text into the entry at the holder's
            // adapterPosition. ShareTranscriptionAction reads transcriptions, so edits show up in
            // the shared file.
            itemView.findViewById<EditText>(ViewIds.etTranscriptionContentLeft)
                .addTextChangedListener(object : TextWatcher{
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        // do nothing
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // adapterPosition is read when the text changes, not captured at bind, so
                        // the edit goes to the row's current position.
                        transcriptions[adapterPosition].transcript  =
                            itemView.findViewById<EditText>(ViewIds.etTranscriptionContentLeft).text.toString()
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // do nothing
                    }

                })

        }
    }

    /**
     * Binds the same way as the left holder, but with the right layout's view ids and the second
     * speaker label.
     */
    inner class RightSpeakerViewHolder(
        itemView: View
    ) : TranscriptionViewHolder(itemView) {

        override fun bind(data: TranscriptionModel) {
            itemView.findViewById<TextView>(ViewIds.tvSpeakerRight).text =
                context.getString(R.string.speaker2)
            itemView.findViewById<EditText>(ViewIds.etTranscriptionContentRight).apply {
                isEnabled = editable
            }
            itemView.findViewById<EditText>(ViewIds.etTranscriptionContentRight).setText(
                data.transcript
            )
            val duration = data.startTime.toInt()
            val formatter = RecordingFiles()
            itemView.findViewById<TextView>(ViewIds.tvDurationRight).text =
                formatter.getTranscriptionTimeFormat(duration)

            val content = itemView.findViewById<EditText>(ViewIds.etTranscriptionContentRight)
            val index = data.transcript.indexOf(searchQuery)
            if (data.transcript.contains(searchQuery)) {
                val str = Spannable.Factory.getInstance().newSpannable(content.text.toString())
                val fcs = ForegroundColorSpan(Color.RED)
                str.setSpan(fcs, index, index + searchQuery.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<EditText>(ViewIds.etTranscriptionContentRight)
                    .setText(str)
            }
            itemView.findViewById<EditText>(ViewIds.etTranscriptionContentRight)
                .addTextChangedListener(object: TextWatcher{
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        transcriptions[adapterPosition].transcript  =
                            itemView.findViewById<EditText>(ViewIds.etTranscriptionContentRight).text.toString()
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                })
        }
    }

    var transcriptionId : String = ""

    /**
     * ShareTranscriptionAction reads this list to build the shared text, and row watchers write
     * edits into it.
     */
    var transcriptions : java.util.ArrayList<TranscriptionModel> = arrayListOf()

    /**
     * Highlights only change once rows are rebound after this value is set.
     */
    var searchQuery: String = ""

    var editable = false

    fun updateTranscription(data: TranscriptionResponse.DataResponse) {
        // The !! throws NullPointerException when the response carries no transcription list.
        transcriptions = data.transcription!!
        transcriptionId = data.transcriptionId

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return transcriptions.size
    }

    override fun getItemViewType(position: Int): Int {
        // Speaker 0 selects the left layout and every other value selects the right one.
        return if (transcriptions[position].speaker == 0)
            R.layout.transcription_item_left
        else
            R.layout.transcription_item_right
    }

    override fun onBindViewHolder(speakerHolder: RecyclerView.ViewHolder, position: Int) {
        speakerHolder as TranscriptionViewHolder
        if (transcriptions.isNotEmpty()){

            speakerHolder.bind(transcriptions[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder : TranscriptionViewHolder?

        viewHolder = when(viewType) {
            R.layout.transcription_item_left -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.transcription_item_left, parent, false)
                LeftSpeakerViewHolder(view)
            }
            R.layout.transcription_item_right -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.transcription_item_right, parent, false)
                RightSpeakerViewHolder(view)
            }
            else -> null
        }

        return viewHolder!!
    }
}
