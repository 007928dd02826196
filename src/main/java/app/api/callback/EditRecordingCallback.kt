/*
 * Handles the reply to a recording edit request. On 200 with a body, it tags the returned
 * CallModel by whether it has a meeting id. A model with a meeting id becomes an event recording,
 * and one without becomes a plain call recording. The tagged model then goes to onSuccess. A null
 * body or a transport failure reports "RECORDING NOT UPDATED".
 */
package app.api.callback

import android.util.Log
import app.platform.RecordingFiles
import com.lorrevik.com.data.CallModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditRecordingCallback(
    model: CallModel,
    private val onSuccess: (CallModel) -> Unit,
    private val onError: (String) -> Unit
) : Callback<CallModel> {

    override fun onResponse(call: Call<CallModel>, response: Response<CallModel>) {
        if (response.code() == 200) {
            val body = response.body()
            if (body != null) {
                val meetId = body.meeting?.id
                // isNullOrEmpty treats a missing meeting and an empty id alike.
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

    override fun onFailure(call: Call<CallModel>, t: Throwable) {
        Log.d("CallService", "fail to edit recording")
        onError("RECORDING NOT UPDATED")
    }
}
