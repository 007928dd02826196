/*
 * Reports a finished transcription. onSuccess fires only for a 200 whose body has the status
 * "completed". onError gets the HTTP code for a non-200 reply and null when the call itself
 * failed.
 */
package app.api.callback

import com.lorrevik.com.data.response.TranscriptionResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TranscriptionCompletedCallback(
    private val onError: (responseCode: Int?) -> Unit,
    private val onSuccess: (response: TranscriptionResponse) -> Unit
) : Callback<TranscriptionResponse> {

    override fun onResponse(
        call: Call<TranscriptionResponse>,
        response: Response<TranscriptionResponse>
    ) {
        val responseCode = response.code()
        if(responseCode == 200) {
            // A 200 with no body, or with any other status, calls neither lambda.
            response.body()?.let {
                if(it.status == "completed")
                    onSuccess(it)
            }
        }
        else
            onError(responseCode)
    }

    override fun onFailure(call: Call<TranscriptionResponse>, t: Throwable) {
        onError(null)
    }
}
