package app.calls.viewmodel

import app.api.callback.CallRepository
import app.platform.Holder
import com.lorrevik.com.data.cash.MeetingEventCash
import q.n.p_2

class MeetingEventsViewModel(
    val meetingService: CallRepository,
    val meetingCache: MeetingEventCash
) : CallsState {

    /** Error events from meeting requests */
    val syncErrorEvent = p_2<Holder<String>>()

    val deleteErrorEvent = p_2<Holder<String>>()

    /**
     * All four meeting actions set this false first, before any other handling.
     */
    val syncLoading = p_2<Boolean>()

    val deleteLoading = p_2<Boolean>()

    /**
     * SyncCalendarEventsAction clears this on error paths and on the unsynced-calendar path.
     */
    var syncing = false
}
