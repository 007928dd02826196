/*
 * Handles one poll of a transcription job. It passes the body to onSuccess once its status is
 * "completed", and calls onError for a non-200 reply or a failed call.
 */
package app.api.callback

import com.lorrevik.com.data.response.TranscriptionResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TranscriptionPollCallback(
    private val onError: () -> Unit,
    private val onSuccess: (response: TranscriptionResponse) -> Unit
) : Callback<TranscriptionResponse> {

    override fun onResponse(
        call: Call<TranscriptionResponse>,
        response: Response<TranscriptionResponse>
    ) {
        if(response.code() == 200) {
            // Any other status, or no body, leaves both lambdas uncalled.
            response.body()?.let {
                if(it.status == "completed")
                    onSuccess(it)
            }
        }
        else
            onError()
    }

    override fun onFailure(call: Call<TranscriptionResponse>, t: Throwable) {
        onError()
    }
}
