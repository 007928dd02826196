package app.api.callback

import android.util.Log
import com.lorrevik.com.data.MeetingEventModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteEventCallback(
    private val onResult: (MeetingEventModel?, String?) -> Unit,
    private val event: MeetingEventModel
) : Callback<ResponseBody> {

    /**
     * 200 returns the event given at construction, not a response body. 400 maps to
     * "google_token_expired", and other codes carry their number, as in MeetingEventCallback.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        when (response.code()) {
            200 -> onResult(event, null)
            400 -> onResult(null, "google_token_expired")
            else -> onResult(null, "error api code -" + response.code())
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.d("CALENDARRESPONSE", "delete failed")
        onResult(null, "error response")
    }
}
