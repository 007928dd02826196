package app.schedule.errors

import androidx.lifecycle.Observer
import com.lorrevik.com.data.MeetingEventModel
import com.lorrevik.com.ui.schedule.MeetingEventDetailsFragment

/**
 * Shows the observed meeting event in the details fragment.
 */
internal class MeetingEventDetailsObserver<T>(private val fragment: MeetingEventDetailsFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // Null once the event is deleted (the screen may still be leaving); a value of another type throws.
        val meetingEventModel = value as MeetingEventModel?
        // Field focus is cleared before the fields are rebound.
        this.fragment.clearFieldFocus(this.fragment)
        this.fragment.bindMeetingEvent(meetingEventModel)
    }
}
