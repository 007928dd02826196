/*
 * Clears syncLoading, then caches the single event as a one-item list when no error came back. It
 * turns "google_token_expired" into a syncErrorEvent. Any other error, or a null event without an
 * error, does nothing more.
 */
package app.calls.viewmodel

import app.platform.Holder
import com.lorrevik.com.data.MeetingEventModel

internal class InsertMeetingEventAction(
    private val viewModel: MeetingEventsViewModel
) : (MeetingEventModel?, String?) -> Unit {
    override fun invoke(meetingEvent: MeetingEventModel?, meetingEventError: String?) {
        viewModel.syncLoading.postValue(false)
        if (meetingEventError == null) {
            if (meetingEvent != null) {
                viewModel.meetingCache.insert(listOf(meetingEvent), false, NoOpUnitCallback)
            }
        } else if (meetingEventError == "google_token_expired") {
            viewModel.syncErrorEvent.postValue(Holder("google_token_expired"))
        }
    }
}
