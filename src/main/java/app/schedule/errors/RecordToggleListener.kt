/*
 * Passes switch changes, with the row's event and the new state, to the adapter's listener, but
 * only while the switch is shown on screen.
 */
package app.schedule.errors

import android.widget.CompoundButton
import com.lorrevik.com.data.MeetingEventModel

class RecordToggleListener(
    private val holder: MeetingEventsAdapter.MeetingEventViewHolder,
    private val event: MeetingEventModel
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.isShown) {
            holder.adapter.listener?.onRecordToggled(event, isChecked)
        }
    }
}
