/*
 * Turns a single meeting event reply into one onResult call with either the event or an error
 * string. A 200 without a body gives "error response body", and 400 gives "google_token_expired".
 * Other statuses give "error api code -" plus the number, and a transport failure gives "error
 * response".
 */
package app.api.callback

import com.lorrevik.com.data.MeetingEventModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MeetingEventCallback(
    private val onResult: (MeetingEventModel?, String?) -> Unit
) : Callback<MeetingEventModel> {

    override fun onResponse(call: Call<MeetingEventModel>, response: Response<MeetingEventModel>) {
        when (response.code()) {
            200 -> {
                val body = response.body()
                if (body != null) {
                    onResult(body, null)
                } else {
                    onResult(null, "error response body")
                }
            }
            400 -> onResult(null, "google_token_expired")
            else -> onResult(null, "error api code -" + response.code())
        }
    }

    override fun onFailure(call: Call<MeetingEventModel>, t: Throwable) {
        onResult(null, "error response")
    }
}
