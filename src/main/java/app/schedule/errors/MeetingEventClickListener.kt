/*
 * Forwards a row click, with the row's bound event, to the adapter's listener; a null listener
 * drops it.
 */
package app.schedule.errors

import android.view.View
import com.lorrevik.com.data.MeetingEventModel

class MeetingEventClickListener(
    private val holder: MeetingEventsAdapter.MeetingEventViewHolder,
    private val event: MeetingEventModel
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.listener?.onEventClicked(event)
    }
}
