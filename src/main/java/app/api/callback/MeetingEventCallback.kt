package app.api.callback

import com.lorrevik.com.data.MeetingEventModel

class MeetingEventCallback(
    private val onResult: (Any?, String?) -> Unit
) : y.d<MeetingEventModel> {

    override fun a(call: y.b_2<MeetingEventModel>, response: y.d0<MeetingEventModel>) {
        // A 200 with a null body still reports an error. 400 maps to "google_token_expired". Other
        // codes carry their number, e.g. 500 gives "error api code -500".
        when (response.a.g) {
            200 -> {
                val body = response.b
                if (body != null) {
                    onResult(body, null)
                } else {
                    onResult(null, "error response body")
                }
            }
            400 -> onResult(null, "google_token_expired")
            else -> onResult(null, "error api code -" + response.a.g)
        }
    }

    override fun b(call: y.b_2<MeetingEventModel>, t: Throwable) {
        onResult(null, "error response")
    }
}
