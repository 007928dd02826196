package app.schedule.errors

import androidx.lifecycle.Observer
import com.lorrevik.com.data.MeetingEventModel
import com.lorrevik.com.ui.schedule.ScheduleFragment
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Hands the loaded meeting events to the adapter and filters them by the selected date,
 * or by today when no date is selected.
 */
internal class MeetingEventsLoadedObserver<T>(private val fragment: ScheduleFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // A null list is ignored, leaving the adapter's events and the filter unchanged.
        val events = value as List<MeetingEventModel>?
        events?.let {
            fragment.meetingEventsAdapter.meetingEvents = it

            fragment.filterByDate(
                fragment,
                fragment.viewModel?.let { viewModel ->
                    if (viewModel.selectedId.isEmpty()) {
                        // Today's date in the device zone, in "yyyy-MM-dd" form, used when no day
                        // is selected.
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val cal = Calendar.getInstance()
                        sdf.format(cal.getTime())
                    } else {
                        viewModel.selectedId
                    }
                }
            )
        }
    }
}
