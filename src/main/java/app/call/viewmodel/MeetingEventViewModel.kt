/*
 * Serves calendar meeting events and their sync state to the UI. Setting connectTrigger builds
 * apiResponse from the repository's sync and delete LiveData, which isLoading and networkMessage
 * then follow. Setting syncTrigger starts a calendar sync when none is running and hands back the
 * cached events. updateMeetingEvent sends one edited event to the server. All results are lazy
 * Transformations, so nothing runs until they are observed.
 */
package app.call.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.api.callback.CalendarEventsCallback
import app.api.callback.MeetingEventCallback
import app.calls.viewmodel.InsertMeetingEventAction
import app.calls.viewmodel.MeetingEventsViewModel
import app.calls.viewmodel.SyncCalendarEventsAction
import app.network.interceptor.ApiService
import app.platform.Holder
import com.lorrevik.com.data.MeetingEventModel
import com.lorrevik.com.data.request.CalendarEventUpdateRequest
import com.lorrevik.com.data.result.CallAPIResponse
import com.lorrevik.com.utilities.SharePrefUtil

class MeetingEventViewModel internal constructor(
    val repository: MeetingEventsViewModel
) : ViewModel() {
    var selectedId: String = ""
    val meetingEvents: LiveData<List<MeetingEventModel>>
    val apiResponse: LiveData<CallAPIResponse>
    val connectTrigger: MutableLiveData<Boolean> = MutableLiveData()
    val syncTrigger: MutableLiveData<String> = MutableLiveData()
    val isLoading: LiveData<Boolean>
    val networkMessage: LiveData<Holder<String>>

    init {
        // The four repository LiveData go into CallAPIResponse by position, and isLoading and
        // networkMessage stay empty until connectTrigger is set once.
        apiResponse = Transformations.map(connectTrigger) { CallAPIResponse(repository.syncErrorEvent, repository.deleteErrorEvent, repository.syncLoading, repository.deleteLoading) }
        val isLoading: LiveData<Boolean> = Transformations.switchMap(apiResponse) { it.isLoading }
        this.isLoading = isLoading
        val networkMessage: LiveData<Holder<String>> = Transformations.switchMap(apiResponse) { it.networkMessage }
        this.networkMessage = networkMessage

        // The trigger's string is never read, so any emission, even a repeated one, reruns the
        // check below.
        meetingEvents = Transformations.switchMap(syncTrigger) {
            // Start a calendar sync only when none is running
            if (!repository.syncing) {
                // Both flags are raised before the request goes out, so a trigger arriving while
                // it is in flight skips the sync.
                repository.syncing = true
                repository.syncLoading.value = true
                val onResponse = SyncCalendarEventsAction(repository)
                val googleId = SharePrefUtil.getString("google_calendar_auth_id")
                val eventId = SharePrefUtil.getString("google_calendar_id")
                var query: HashMap<String, String> = HashMap()
                if (eventId.isNotEmpty() && googleId.isNotEmpty()) {
                    query["token"] = SharePrefUtil.getString("session_token")
                    ApiService.create(false).getCalendarEvents(googleId, eventId, query).enqueue(CalendarEventsCallback(onResponse))
                } else {
                    // If either stored id is empty, the action runs at once with a null result and
                    // this message, and no request is sent.
                    onResponse(null, "Missing parameters")
                }
            }
            // Returned on every path, so observers get the cached events whether or not a sync
            // started.
            repository.meetingCache.getMeetingEvents()
        }
    }

    fun updateMeetingEvent(meetingEvent: MeetingEventModel) {
        repository.syncLoading.value = true
        val callback = MeetingEventCallback(InsertMeetingEventAction(repository))
        var query: HashMap<String, String> = HashMap()
        query["token"] = SharePrefUtil.getString("session_token")
        val eventId = meetingEvent.id
        // A null meeting id, password or phone number is sent as an empty string, and record is
        // passed unchanged.
        val request = CalendarEventUpdateRequest(meetingEvent.meeting_id.orEmpty(), meetingEvent.password.orEmpty(), meetingEvent.phone_number.orEmpty(), meetingEvent.record)
        ApiService.create(false).updateCalendarEvent(eventId, query, request).enqueue(callback)
    }
}
