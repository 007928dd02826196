package app.calls.viewmodel

import app.api.callback.GetCallsCallback
import app.api.callback.RecordingRepository
import app.network.interceptor.ApiService
import app.platform.Holder
import app.platform.RecordingFiles
import com.lorrevik.com.data.cash.CallLocalCash
import com.lorrevik.com.utilities.SharePrefUtil
import androidx.lifecycle.MutableLiveData

class CallsViewModel(
    val service: RecordingRepository,
    val cache: CallLocalCash
) : CallsState {

    val callsEvent: MutableLiveData<Holder<String>> = MutableLiveData()

    /** Errors from fetching calls */
    val errorEvent: MutableLiveData<Holder<String>> = MutableLiveData()

    /** Loading indicator for further pages */
    val progressVisible: MutableLiveData<Boolean> = MutableLiveData()

    /** Loading indicator for the first page */
    val refreshVisible: MutableLiveData<Boolean> = MutableLiveData()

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
            RecordingFiles.RecordingType.CallRecording -> "call"
            RecordingFiles.RecordingType.Events -> "meeting"
            RecordingFiles.RecordingType.VoiceRecording -> ""
        }
        val params = HashMap<String, String>()

        params["token"] = SharePrefUtil.getString("session_token")
        // Only add cursor if one is set
        if (!cursor.isNullOrEmpty()) {
            params["cursor"] = cursor.toString()
        }
        // On error the cursor is unchanged, so the next fetch asks for the same page again.
        ApiService.create(false).getRecordings(call_type, params).enqueue(
            GetCallsCallback(
                onError = { errorMessage ->
                    errorEvent.postValue(Holder(errorMessage))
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
                refreshVisible.postValue(true)
            } else {
                progressVisible.postValue(true)
            }
        } else {
            refreshVisible.postValue(false)
            progressVisible.postValue(false)
        }


    }
}
