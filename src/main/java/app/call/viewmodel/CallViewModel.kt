/*
 * Exposes call recordings, loading flags and single calls to the UI as LiveData drawn from the
 * repository passed in. Setting callTypeTrigger drives calls and then callItems, while setting
 * refreshTrigger builds apiResponse, which isLoading and isRefreshing follow. These are lazy
 * Transformations, so none of their lambdas, including the fetch inside calls, run until something
 * observes the result. fetchCallRecordings and updateCall act on the repository directly instead.
 */
package app.call.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.api.callback.GetCallCallback
import app.calls.viewmodel.CallsViewModel
import app.calls.viewmodel.IgnoreErrorAction
import app.calls.viewmodel.InsertCallAction
import app.calls.viewmodel.NoOpListener
import app.network.interceptor.ApiService
import app.platform.RecordingFiles
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.result.CallAPIResponse
import com.lorrevik.com.data.result.CallResult
import com.lorrevik.com.utilities.SharePrefUtil

class CallViewModel(
    val repository: CallsViewModel
) : ViewModel() {
    val callTypeTrigger: MutableLiveData<RecordingFiles.RecordingType> = MutableLiveData()
    var retryCount = 0
    val refreshTrigger: MutableLiveData<Boolean> = MutableLiveData()
    val calls: LiveData<CallResult>
    val callItems: LiveData<List<CallModel>>

    val apiResponse: LiveData<CallAPIResponse>
    /**
     * Only reloadCalls reads this field, and the map over callTypeTrigger never updates it, so
     * reloadCalls re-emits this value.
     */
    var callType: RecordingFiles.RecordingType = RecordingFiles.RecordingType.All

    /**
     * Needs the main thread because it sets a LiveData value; the request carries the stored
     * session token and callId as cursor, and its result reaches GetCallCallback asynchronously.
     */
    fun fetchCallRecordings(callId: String) {
        repository.progressVisible.value = true
        val callback = GetCallCallback(IgnoreErrorAction, callId, InsertCallAction(repository))
        Log.d("CallService", "cursor: $callId")

        val arr = HashMap<String, String>()
        arr["token"] = SharePrefUtil.getString("session_token")
        arr["cursor"] = callId
        ApiService.create(false).getRecordings("", arr).enqueue(callback)
    }

    init {
        // Each new call type resets the cursor, starts a fetch and reads the cached calls of that type
        calls = Transformations.map(callTypeTrigger) { callType: RecordingFiles.RecordingType ->
            repository.callType = callType
            repository.cursor = null
            repository.fetchCalls(false)
            CallResult(repository.cache.getCallRecordingByType(callType))
        }
        // Follows the list LiveData inside each new CallResult and drops the previous one.
        callItems = Transformations.switchMap(calls) { it.data }

        apiResponse = Transformations.map(refreshTrigger) { CallAPIResponse(repository.callsEvent, repository.errorEvent, repository.progressVisible, repository.refreshVisible) }
        val error = Transformations.switchMap(apiResponse) { it.networkErrors }
        val errorMessage = Transformations.switchMap(apiResponse) { it.networkMessage }
    }

    fun getCallById(id: String): LiveData<CallModel> {
        return repository.cache.getCallById(id)
    }

    /**
     * Must stay after init: initializers run in textual order, and apiResponse is first assigned
     * there.
     */
    val isLoading: LiveData<Boolean> = Transformations.switchMap(apiResponse) { it.isLoading }
    val isRefreshing: LiveData<Boolean> = Transformations.switchMap(apiResponse) { it.isRefreshing }
    /**
     * Setting the same type again still fires the map, so the cursor is cleared and fetchCalls
     * runs anew.
     */
    fun reloadCalls() {
        callTypeTrigger.value = callType
    }

    fun updateCall(callModel: CallModel) {
        repository.cache.update(listOf(callModel), NoOpListener)
    }
}
