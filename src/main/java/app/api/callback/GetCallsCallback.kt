/*
 * Loads a page of calls and tags each one by whether it has a meeting id. Calls with a meeting id
 * become event recordings, and the rest become plain call recordings. The list then goes to
 * onSuccess with the next-page cursor.
 */
package app.api.callback

import android.util.Log
import app.platform.RecordingFiles
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.response.CallsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetCallsCallback(
    private val onError: (String) -> Unit,
    private val onSuccess: (List<CallModel>, String?) -> Unit
) : Callback<CallsResponse> {

    override fun onResponse(call: Call<CallsResponse>, response: Response<CallsResponse>) {
        // A null body, as on an error status, reports the same error as a failure.
        val body = response.body() ?: return onError("error_updating_calls_list")
        Log.d("CallService", "calls list " + body.calls)
        // A body with no calls list yields an empty list, so onSuccess still runs with the cursor.
        val list = body.calls ?: emptyList()
        // callType is set on the response's own objects, and those same objects are passed on.
        for (it in list) {
            val meetId = it.meeting?.id
            if (meetId.isNullOrEmpty()) {
                it.callType = RecordingFiles.RecordingType.CallRecording.value
            } else {
                it.callType = RecordingFiles.RecordingType.Events.value
            }
        }
        onSuccess(list, body.nextCursor)
    }

    override fun onFailure(call: Call<CallsResponse>, t: Throwable) {
        Log.d("CallService", "fail to get calls")
        onError("error_updating_calls_list")
    }
}
