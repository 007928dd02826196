package app.api.callback

import com.lorrevik.com.data.response.ShareRecordingResponse

class ShareRecordingCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: (String?) -> Unit
) : y.d<ShareRecordingResponse> {

    /**
     * onSuccess may receive a null url, because only the body is checked, not its url.
     */
    override fun a(call: y.b_2<ShareRecordingResponse>, response: y.d0<ShareRecordingResponse>) {
        if (response.a.g == 200) {
            val body = response.b
            if (body != null) {
                onSuccess(body.url)
            } else {
                onFailure()
            }
        }
    }

    override fun b(call: y.b_2<ShareRecordingResponse>, t: Throwable) {
        onFailure()
    }
}
