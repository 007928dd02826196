package app.api.callback

import com.lorrevik.com.data.response.CalendarEventsResponse

class CalendarEventsCallback(
    private val onResult: (Any?, String?) -> Unit
) : y.d<CalendarEventsResponse> {

    override fun a(call: y.b_2<CalendarEventsResponse>, response: y.d0<CalendarEventsResponse>) {
        // 400 means "google_token_expired". A 200 without a body is an error. Other codes become
        // "error api code -" plus the number, e.g. "error api code -404".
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

    override fun b(call: y.b_2<CalendarEventsResponse>, t: Throwable) {
        onResult(null, "error response")
    }
}
