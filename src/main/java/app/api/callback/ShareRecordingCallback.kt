/*
 * Gets a share link for a recording. Only a 200 with a body calls onSuccess, passing the body's
 * url. Any other status, a missing body or a transport failure calls onFailure.
 */
package app.api.callback

import com.lorrevik.com.data.response.ShareRecordingResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShareRecordingCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: (String?) -> Unit
) : Callback<ShareRecordingResponse> {

    override fun onResponse(call: Call<ShareRecordingResponse>, response: Response<ShareRecordingResponse>) {
        if (response.code() == 200) {
            val body = response.body()
            if (body != null) {
                onSuccess(body.url)
            } else {
                onFailure()
            }
        } else {
            onFailure()
        }
    }

    override fun onFailure(call: Call<ShareRecordingResponse>, t: Throwable) {
        onFailure()
    }
}
