/*
 * Handles a calendar sync result on MeetingEventsViewModel by always clearing syncLoading. On
 * success it either reports the not-synced message, stores the returned events, or simply ends the
 * sync. syncing returns to false on every path except a null response with no error.
 */
package app.calls.viewmodel

import app.platform.Holder
import com.lorrevik.com.data.response.CalendarEventsResponse

internal class SyncCalendarEventsAction(
    private val viewModel: MeetingEventsViewModel
) : (CalendarEventsResponse?, String?) -> Unit {
    override fun invoke(response: CalendarEventsResponse?, meetingEventError: String?) {
        viewModel.syncLoading.postValue(false)
        if (meetingEventError == null) {
            if (response != null) {
                // A null or empty lastSynced takes this branch even when meetingEvents has items,
                // and those items are not stored.
                if (response.auth.lastSynced.isNullOrEmpty()) {
                    viewModel.syncErrorEvent.postValue(Holder("google_calendar_not_sync_message"))
                    viewModel.syncing = false
                } else {
                    // A null or empty event list skips insert and ends the sync at once.
                    if (!response.meetingEvents.isNullOrEmpty()) {
                        // True fills the slot fetchCalls fills with isFirst. Here syncing is
                        // cleared inside insert's block.
                        viewModel.meetingCache.insert(response.meetingEvents, true) {
                            viewModel.syncing = false
                        }
                    } else {
                        viewModel.syncing = false
                    }
                }
            }
        } else if (meetingEventError == "google_token_expired") {
            viewModel.syncing = false
            viewModel.syncErrorEvent.postValue(Holder("google_token_expired"))
        } else {
            // Any other error only ends the sync, without posting an event.
            viewModel.syncing = false
        }
    }
}
