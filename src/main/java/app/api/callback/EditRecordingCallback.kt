package app.api.callback

import android.util.Log
import app.platform.RecordingFiles
import com.lorrevik.com.data.CallModel

class EditRecordingCallback(
    model: CallModel,
    private val onSuccess: (CallModel) -> Unit,
    private val onError: (String) -> Unit
) : y.d<CallModel> {

    override fun a(call: y.b_2<CallModel>, response: y.d0<CallModel>) {
        if (response.a.g == 200) {
            val body = response.b
            if (body != null) {
                val meetId = body.meeting?.id
                // A meeting with a non-empty id makes the call Events. A null meeting, a null id
                // or an empty id make it CallRecording. The type is set before onSuccess.
                if (meetId.isNullOrEmpty()) {
                    body.callType = RecordingFiles.RecordingType.CallRecording.value
                } else {
                    body.callType = RecordingFiles.RecordingType.Events.value
                }
                onSuccess(body)
            } else {
                onError("RECORDING NOT UPDATED")
            }
        }
    }

    override fun b(call: y.b_2<CallModel>, t: Throwable) {
        Log.d("CallService", "fail to edit recording")
    }
}
