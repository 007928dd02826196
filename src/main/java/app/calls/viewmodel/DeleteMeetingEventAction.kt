/*
 * Handles a delete result by always clearing syncLoading first. With no error, it drops the
 * returned event from meetingCache. The "google_token_expired" error is posted to syncErrorEvent.
 * Other errors, or a null event, change nothing more.
 */
package app.calls.viewmodel

import app.platform.Holder
import com.lorrevik.com.data.MeetingEventModel

internal class DeleteMeetingEventAction(
    private val viewModel: MeetingEventsViewModel
) : (MeetingEventModel?, String?) -> Unit {
    override fun invoke(response: MeetingEventModel?, meetingEventError: String?) {
        viewModel.syncLoading.postValue(false)
        if (meetingEventError == null) {
            if (response != null) {
                viewModel.meetingCache.deleteMeetingEvent(response, NoOpBlock)
            }
        } else if (meetingEventError == "google_token_expired") {
            viewModel.syncErrorEvent.postValue(Holder("google_token_expired"))
        }
    }
}
