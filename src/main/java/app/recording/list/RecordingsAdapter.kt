/*
 * Shows call, voice and event recordings in a RecyclerView and makes them searchable by label.
 * updateCalls loads new data through a DiffUtil pass, and getFilter supplies a RecordingFilter
 * that rebuilds visibleCalls from allCalls. getItemCount and onBindViewHolder read only
 * visibleCalls. Each bound row shows the label, a reformatted UTC creation time, state indicators
 * and a type icon, and gets three click listeners.
 */
package app.recording.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.platform.CallDiffCallback
import app.platform.RecordingFiles
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.data.CallModel
import unnamed.CallModelClickListener
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone

class RecordingsAdapter(var callsListener: CallActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable{

    /**
     * Rows currently shown; the filter replaces this list wholesale with its results.
     */
    var visibleCalls = ArrayList<CallModel>()
    /**
     * Source list the filter searches.
     */
    var allCalls = ArrayList<CallModel>()

    fun updateCalls(data : List<CallModel>){
        // The diff runs before visibleCalls is cleared because the callback is given that same
        // list as the old data; true turns on move detection.
        val diffResult = DiffUtil.calculateDiff(
            CallDiffCallback(
                visibleCalls,
                data
            ),
            true
        )
        visibleCalls.clear()
        visibleCalls.addAll(data.toList())
        // From here allCalls and visibleCalls are the same list object until a filter publishes a
        // new one.
        allCalls = visibleCalls
        // Dispatching the diff lets RecyclerView update only the changed rows.
        diffResult.dispatchUpdatesTo(
            AdapterListUpdateCallback(
                this
            )
        )
    }

    override fun getFilter(): Filter {
        // Each call makes a new filter bound to this adapter.
        return RecordingFilter(this)
    }

    override fun getItemCount(): Int {
        return visibleCalls.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RecordingViewHolder
        if(visibleCalls.isNotEmpty()) {
            val callModel = visibleCalls[position]
            viewHolder.itemView.findViewById<TextView>(ViewIds.tvRecordingName).text = callModel.userLabel?:""

            val dateAsUtc = callModel.created
            // Parsing tries the pattern with separators and a literal Z first, then the compact
            // yyyyMMdd'T'HHmmss form. Both read the text as UTC, while the output uses the
            // device's default time zone.
            val utcInputFormatNoMillis = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            val utcInputFormatMillis = SimpleDateFormat("yyyyMMdd'T'HHmmss")
            val outputFormat = SimpleDateFormat("d MMM yyyy 'at' HH:mm")
            // Shown when both parses throw ParseException.
            var dateToPrint = "00 Jan 1984 at 00:00"
            try {
                utcInputFormatNoMillis.timeZone = TimeZone.getTimeZone("UTC")
                dateToPrint = outputFormat.format(utcInputFormatNoMillis.parse(dateAsUtc))
            }catch(e: ParseException){
                try{
                    utcInputFormatMillis.timeZone = TimeZone.getTimeZone("UTC")
                    dateToPrint = outputFormat.format(utcInputFormatMillis.parse(dateAsUtc))
                }
                catch(e: ParseException){
                    // neither format matched: the placeholder date is shown
                }
            }
            viewHolder.itemView.findViewById<TextView>(ViewIds.tvRecordingDate).text = dateToPrint
            // INVISIBLE hides the image but keeps its space, so the row layout does not shift.
            if(callModel.checked){
                viewHolder.itemView.findViewById<ImageView>(ViewIds.imRecordingChecked).visibility = View.INVISIBLE
            }
            else{
                viewHolder.itemView.findViewById<ImageView>(ViewIds.imRecordingChecked).visibility = View.VISIBLE
            }
            if(callModel.transcription == null){
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvRecordingTranscribed).visibility = View.INVISIBLE
            }
            else{
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvRecordingTranscribed).visibility = View.VISIBLE
            }

            // callType is matched against each RecordingType value. A value that matches none
            // leaves the icon and text a recycled view already had.
            if(callModel.callType == RecordingFiles.RecordingType.CallRecording.value){
                viewHolder.itemView.findViewById<ImageView>(ViewIds.imCallType).setImageResource(R.drawable.ic_call_white_24dp)
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvCallType).text = viewHolder.itemView.context.getString(R.string.call)
            }
            else if(callModel.callType == RecordingFiles.RecordingType.VoiceRecording.value){
                viewHolder.itemView.findViewById<ImageView>(ViewIds.imCallType).setImageResource(R.drawable.ic_voice)
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvCallType).text = viewHolder.itemView.context.getString(R.string.memo_recording)
            }
            else if(callModel.callType == RecordingFiles.RecordingType.Events.value){
                viewHolder.itemView.findViewById<ImageView>(ViewIds.imCallType).setImageResource(R.drawable.ic_baseline_calendar_today_24)
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvCallType).text = viewHolder.itemView.context.getString(R.string.event)
            }


            // The three listeners carry codes 0, 1 and 2, the holder and this row's model. Setting
            // them on every bind keeps a recycled row from holding an earlier model.
            viewHolder.itemView.findViewById<ImageView>(ViewIds.imRecordingDelete).setOnClickListener(
                CallModelClickListener(
                    0,
                    viewHolder,
                    callModel
                )
            )
            viewHolder.itemView.findViewById<ImageView>(ViewIds.imRecordingNameEdit).setOnClickListener (
                CallModelClickListener(
                    1,
                    viewHolder,
                    callModel
                )
            )
            viewHolder.itemView.findViewById<LinearLayout>(ViewIds.llRootView).setOnClickListener (
                CallModelClickListener(
                    2,
                    viewHolder,
                    callModel
                )
            )
        }


    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.recording_item, parent, false)
        return RecordingViewHolder(
            v
        )
    }

    interface CallActionListener{
        fun onDelete(callModel: CallModel)
        fun onRename(callModel: CallModel)
        fun onOpen(callModel: CallModel)
    }


    inner class RecordingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Exposes the owning adapter to code that holds only the view holder.
         */
        val adapter get() = this@RecordingsAdapter
    }

}
