/*
 * Reports a Google auth reply as either the response with a null code, or null with an Int code. A
 * non-200 status passes that status. A 200 without a body and a transport failure both pass 0.
 */
package app.api.callback

import com.lorrevik.com.data.response.GoogleAuthResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GoogleAuthCallback(
    private val onResult: (GoogleAuthResponse?, Int?) -> Unit
) : Callback<GoogleAuthResponse> {

    override fun onResponse(call: Call<GoogleAuthResponse>, response: Response<GoogleAuthResponse>) {
        when (response.code()) {
            200 -> {
                val body = response.body()
                if (body != null) {
                    onResult(body, null)
                } else {
                    onResult(null, 0)
                }
            }
            else -> onResult(null, response.code())
        }
    }

    override fun onFailure(call: Call<GoogleAuthResponse>, t: Throwable) {
        onResult(null, 0)
    }
}
