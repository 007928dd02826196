/*
 * Reports whether a consent status request succeeded. Only HTTP 200 calls onSuccess, while any
 * other status or a transport failure calls onError with an empty message.
 */
package app.api.callback

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConsentStatusCallback(
    private val onError: (String) -> Unit,
    private val onSuccess: () -> Unit
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.code() == 200) {
            onSuccess()
        } else {
            onError("")
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        onError("")
    }
}
