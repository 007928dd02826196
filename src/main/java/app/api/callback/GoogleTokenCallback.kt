/*
 * Maps a token request to onResult(first, second). A 200 passes "google_token_expired" as the
 * first value. Another status passes "error_in_backend" as the second. A transport failure passes
 * an empty second value.
 */
package app.api.callback

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GoogleTokenCallback(
    private val onResult: (String?, String?) -> Unit
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.code() == 200) {
            onResult("google_token_expired", null)
        } else {
            onResult(null, "error_in_backend")
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        onResult(null, "")
    }
}
