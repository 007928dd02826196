/*
 * Fetches one call by id and checks the reply. The first entry of the returned list must carry the
 * expected callId. It is then tagged as an event recording if it has a meeting id, or as a plain
 * call recording otherwise, and passed to onSuccess. An empty or missing list, a mismatched id and
 * a transport failure each call onError with a different message.
 */
package app.api.callback

import android.util.Log
import app.platform.RecordingFiles
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.response.CallsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetCallCallback(
    private val onError: (String) -> Unit,
    private val callId: String,
    private val onSuccess: (CallModel) -> Unit
) : Callback<CallsResponse> {

    override fun onResponse(call: Call<CallsResponse>, response: Response<CallsResponse>) {
        val body = response.body() ?: return
        val callsList = body.calls
        if (callsList != null && !callsList.isEmpty()) {
            // Only the first entry is checked, so a matching id later in the list still reports
            // "CALL ID DOES NOT MATCH".
            val call2 = callsList[0]
            if (call2.id == callId) {
                val meetId = call2.meeting?.id
                if (meetId.isNullOrEmpty()) {
                    call2.callType = RecordingFiles.RecordingType.CallRecording.value
                } else {
                    call2.callType = RecordingFiles.RecordingType.Events.value
                }
                onSuccess(call2)
            } else {
                onError("CALL ID DOES NOT MATCH")
            }
        } else {
            onError("EMPTY LIST")
        }
    }

    override fun onFailure(call: Call<CallsResponse>, t: Throwable) {
        Log.d("CallService", "fail to get call")
        onError("error_updating_calls_list")
    }
}
