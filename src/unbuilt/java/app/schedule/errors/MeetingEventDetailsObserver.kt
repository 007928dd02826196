package app.schedule.errors

import androidx.lifecycle.Observer
import com.lorrevik.com.data.MeetingEventModel
import com.lorrevik.com.ui.schedule.MeetingEventDetailsFragment

/**
 * Shows the observed meeting event in the details fragment.
 */
internal class MeetingEventDetailsObserver<T>(private val fragment: MeetingEventDetailsFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // A null value throws here, as does a value of any other type.
        val meetingEventModel = value as MeetingEventModel
        // Field focus is cleared before the fields are rebound.
        MeetingEventDetailsFragment.Companion.clearFieldFocus(this.fragment)
        this.fragment.bindMeetingEvent(meetingEventModel)
    }
}
