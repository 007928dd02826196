package app.calls.viewmodel

import app.api.callback.GetCallsCallback
import app.api.callback.RecordingRepository
import app.network.ApiClient
import app.platform.Holder
import app.platform.RecordingFiles
import com.lorrevik.com.data.cash.CallLocalCash
import com.lorrevik.com.utilities.SharePrefUtil
import q.n.p_2

class CallsViewModel(
    val service: RecordingRepository,
    val cache: CallLocalCash
) : CallsState {

    val callsEvent: p_2<Holder<String>> = p_2()

    /** Errors from fetching calls */
    val errorEvent: p_2<Holder<String>> = p_2()

    /** Loading indicator for further pages */
    val progressVisible: p_2<Boolean> = p_2()

    /** Loading indicator for the first page */
    val refreshVisible: p_2<Boolean> = p_2()

    /** Cursor for pagination */
    var cursor: String? = null

    /** Set while a fetch is in progress */
    var loadingMore = false

    var callType = RecordingFiles.RecordingType.All

    /**
     * Fetches a page of calls from the API
     * @param isFirst true if this is the first page load
     */
    fun fetchCalls(isFirst: Boolean) {
        // Voice recordings are never fetched here: both indicators are cleared, and loadingMore is
        // left as it was.
        if (callType == RecordingFiles.RecordingType.VoiceRecording) {
            setLoading(false, false)
            return
        }
        // A call made while a request is outstanding is dropped, including an isFirst refresh.
        // Both result paths reset the flag.
        if (loadingMore) return
        loadingMore = true
        setLoading(isFirst, true)
        // All sends an empty type; the VoiceRecording branch exists only because the when must be
        // exhaustive.
        val call_type = when (callType) {
            RecordingFiles.RecordingType.All -> ""
            RecordingFiles.RecordingType.Calls -> "call"
            RecordingFiles.RecordingType.Meetings -> "meeting"
            RecordingFiles.RecordingType.VoiceRecording -> ""
        }
        val params = HashMap<String, String>()

        params["token"] = SharePrefUtil.getString("session_token")
        // Only add cursor if one is set
        if (!cursor.isNullOrEmpty()) {
            params["cursor"] = cursor.toString()
        }
        // On error the cursor is unchanged, so the next fetch asks for the same page again.
        ApiClient.getService(false).getRecordings(call_type, params).enqueue(
            GetCallsCallback(
                onError = { errorMessage ->
                    errorEvent.h(Holder(errorMessage))
                    loadingMore = false
                    setLoading(isFirst, false)
                },
                onSuccess = { calls, newCursor ->
                    cache.insert(calls, isFirst) {
                        // The cursor and flag change only inside insert's block, so loadingMore
                        // refuses further pages until it runs.
                        cursor = newCursor
                        loadingMore = false
                        setLoading(isFirst, false)
                    }
                }
            )
        )
    }

    /**
     * Set loading state
     * @param isFirst true if this is the first page load (shows the refresh indicator)
     * @param isVisible true to show a loading indicator, false to hide both
     */
    fun setLoading(isFirst: Boolean, isVisible: Boolean) {
        // A hide always clears both indicators, whatever isFirst is.
        if (isVisible) {
            if (isFirst) {
                refreshVisible.h(true)
            } else {
                progressVisible.h(true)
            }
        } else {
            refreshVisible.h(false)
            progressVisible.h(false)
        }


    }
}
