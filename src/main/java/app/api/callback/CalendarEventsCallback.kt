/*
 * Turns a Retrofit calendar events result into one onResult call. The call carries either the
 * response with a null error, or null with an error string. Status 400 maps to
 * "google_token_expired". Other codes give "error api code -" plus the number, for example "error
 * api code -500".
 */
package app.api.callback

import com.lorrevik.com.data.response.CalendarEventsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CalendarEventsCallback(
    private val onResult: (CalendarEventsResponse?, String?) -> Unit
) : Callback<CalendarEventsResponse> {

    override fun onResponse(call: Call<CalendarEventsResponse>, response: Response<CalendarEventsResponse>) {
        when (response.code()) {
            200 -> {
                val body = response.body()
                if (body != null) {
                    onResult(body, null)
                } else {
                    // A 200 with no body is still an error, so a success result always carries
                    // data.
                    onResult(null, "error response body")
                }
            }
            400 -> onResult(null, "google_token_expired")
            else -> onResult(null, "error api code -" + response.code())
        }
    }

    override fun onFailure(call: Call<CalendarEventsResponse>, t: Throwable) {
        onResult(null, "error response")
    }
}
