package app.api.callback

import android.util.Log
import app.platform.RecordingFiles
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.response.CallsResponse

class GetCallCallback(
    private val onError: (String) -> Unit,
    private val callId: String,
    private val onSuccess: (CallModel) -> Unit
) : y.d<CallsResponse> {

    override fun a(call: y.b_2<CallsResponse>, response: y.d0<CallsResponse>) {
        // A null body returns without calling either callback.
        val body = response.b ?: return
        val callsList = body.calls
        if (callsList != null && !callsList.isEmpty()) {
            // Only the first entry is checked. If its id differs from callId, onError reports a
            // mismatch, even when a later entry has that id.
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

    override fun b(call: y.b_2<CallsResponse>, t: Throwable) {
        Log.d("CallService", "fail to get call")
        onError("error_updating_calls_list")
    }
}
