/*
 * Reads the free limit flag from a calls response. A transport failure is reported as true, the
 * same as being at the limit.
 */
package app.api.callback

import com.lorrevik.com.data.response.CallsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FreeLimitCallback(
    private val onResult: (Boolean?) -> Unit
) : Callback<CallsResponse> {

    override fun onResponse(call: Call<CallsResponse>, response: Response<CallsResponse>) {
        val body = response.body()
        if (body != null) {
            onResult(body.atFreeLimit)
        }
    }

    override fun onFailure(call: Call<CallsResponse>, t: Throwable) {
        onResult(true)
    }
}
