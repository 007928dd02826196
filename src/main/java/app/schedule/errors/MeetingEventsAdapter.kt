/*
 * Renders filteredEvents as RecyclerView rows, each with a time range, a title, a missing-data
 * warning and a record switch. Row clicks and switch toggles go through MeetingEventClickListener
 * and RecordToggleListener. These reach the adapter's listener through the inner view holder at
 * event time, so replacing the listener also affects rows that are already bound. Only
 * filteredEvents drives the row count and binding.
 */
package app.schedule.errors

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.data.MeetingEventModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone

class MeetingEventsAdapter(iMeetingEventsListener: MeetingEventsListener) : RecyclerView.Adapter<MeetingEventsAdapter.MeetingEventViewHolder>() {
    var listener: MeetingEventsListener? = null
    /**
     * Unfiltered events; neither getItemCount nor onBindViewHolder reads this list.
     */
    var meetingEvents: List<MeetingEventModel> = ArrayList()
    /**
     * The rows actually shown; the bind position indexes into this list.
     */
    var filteredEvents = ArrayList<MeetingEventModel>()
    var position: Int = 0

    init {
        listener = iMeetingEventsListener
    }

    override fun getItemCount(): Int {
        return filteredEvents.size
    }

    override fun onBindViewHolder(holder: MeetingEventViewHolder, position: Int) {
        // Each time falls back to "00" when its timestamp fails to parse, which gives a label such
        // as "00-3:30 PM".
        var startTimeInput = "00"
        var endTimeInput = "00"

        if (filteredEvents.isNotEmpty()) {
            val model = filteredEvents[position]

            // UTC start time shown as "K:mm"; "00" when it can't be parsed
            run {
                // The input is parsed as UTC but formatted in the device's default time zone. On a
                // UTC device, 14:05 shows "2:05", and because K counts hours 0 to 11, noon shows
                // "0:00".
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                val outputFormat = SimpleDateFormat("K:mm")
                val timeStruct = SimpleDateFormat("K:mm a")

                try {
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
                    startTimeInput = outputFormat.format(inputFormat.parse(model.start))
                } catch (e: ParseException) {
                }
            }

            // UTC end time shown as "K:mm a"; "00" when it can't be parsed
            run {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                val outputFormat = SimpleDateFormat("K:mm")
                val timeStruct = SimpleDateFormat("K:mm a")

                try {
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
                    // The end time keeps the am/pm marker, so 15:30 UTC on a UTC device reads
                    // "3:30 PM" in an English locale.
                    endTimeInput = timeStruct.format(inputFormat.parse(model.end))
                } catch (e: ParseException) {
                }
            }

            holder.itemView.findViewById<TextView>(ViewIds.tvMeetingEventTime).text =
                StringBuilder().append(startTimeInput).append('-').append(endTimeInput).toString()

            holder.itemView.findViewById<TextView>(ViewIds.tvMeetingEventTitle).text = model.summary

            holder.itemView.findViewById<LinearLayout>(ViewIds.llRootView).setOnClickListener(
                MeetingEventClickListener(holder, model)
            )
            val errorText = holder.itemView.findViewById<TextView>(ViewIds.tvMeetingEventErrorText)

            // The warning line appears only when the model reports missing data; GONE also frees
            // its space.
            if (model.isMissingData()) {
                errorText.visibility = View.VISIBLE
            } else {
                errorText.visibility = View.GONE
            }

            // Detach first, because setting isChecked on a recycled row would otherwise fire the
            // previous row's listener and toggle its old event.
            holder.itemView.findViewById<SwitchCompat>(ViewIds.swRecord).setOnCheckedChangeListener(null)
            holder.itemView.findViewById<SwitchCompat>(ViewIds.swRecord).isChecked = model.record

            holder.itemView.findViewById<SwitchCompat>(ViewIds.swRecord).setOnCheckedChangeListener(
                RecordToggleListener(holder, model)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetingEventViewHolder {
        return MeetingEventViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.meeting_event_item, parent, false))
    }

    interface MeetingEventsListener {
        fun onEventClicked(event: MeetingEventModel)
        fun onRecordToggled(event: MeetingEventModel, record: Boolean)
    }

    /**
     * Exposes the outer adapter so per-row listeners read its current listener when the event
     * happens.
     */
    inner class MeetingEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: MeetingEventsAdapter
            get() {
                return this@MeetingEventsAdapter
            }
    }
}
