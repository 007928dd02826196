package app.api.callback

import android.util.Log
import com.lorrevik.com.data.MeetingEventModel
import v.g0

class DeleteEventCallback(
    private val onResult: (Any?, String?) -> Unit,
    private val event: MeetingEventModel
) : y.d<g0> {

    /**
     * 200 returns the event given at construction, not a response body. 400 maps to
     * "google_token_expired".
     */
    override fun a(call: y.b_2<g0>, response: y.d0<g0>) {
        when (response.a.g) {
            200 -> onResult(event, null)
            400 -> onResult(null, "google_token_expired")
        }
    }

    override fun b(call: y.b_2<g0>, t: Throwable) {
        Log.d("CALENDARRESPONSE", "delete failed")
    }
}
