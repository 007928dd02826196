/*
 * Holds meeting-event state. The action classes in this package post to its LiveData and use
 * meetingCache and syncing after each request.
 */
package app.calls.viewmodel

import app.api.callback.CallRepository
import app.platform.Holder
import com.lorrevik.com.data.cash.MeetingEventCash
import androidx.lifecycle.MutableLiveData

class MeetingEventsViewModel(
    val meetingService: CallRepository,
    val meetingCache: MeetingEventCash
) : CallsState {

    /** Error events from meeting requests */
    val syncErrorEvent = MutableLiveData<Holder<String>>()

    val deleteErrorEvent = MutableLiveData<Holder<String>>()

    val syncLoading = MutableLiveData<Boolean>()

    val deleteLoading = MutableLiveData<Boolean>()

    /**
     * SyncCalendarEventsAction sets this back to false once it handles a sync result.
     */
    var syncing = false
}
