package app.api.callback

import android.util.Log
import app.platform.RecordingFiles
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.response.CallsResponse

class GetCallsCallback(
    private val onError: (String) -> Unit,
    private val onSuccess: (List<CallModel>, String?) -> Unit
) : y.d<CallsResponse> {

    override fun a(call: y.b_2<CallsResponse>, response: y.d0<CallsResponse>) {
        // A null body calls neither callback.
        val body = response.b ?: return
        Log.d("CallService", "calls list " + body.calls)
        // A null calls list is passed on as empty, with body.nextCursor still given to onSuccess.
        val list = body.calls ?: emptyList()
        for (it in list) {
            // Entries are tagged in place, so onSuccess receives the response's own list objects.
            val meetId = it.meeting?.id
            if (meetId.isNullOrEmpty()) {
                it.callType = RecordingFiles.RecordingType.CallRecording.value
            } else {
                it.callType = RecordingFiles.RecordingType.Events.value
            }
        }
        onSuccess(list, body.nextCursor)
    }

    override fun b(call: y.b_2<CallsResponse>, t: Throwable) {
        Log.d("CallService", "fail to get calls")
        onError("error_updating_calls_list")
    }
}
