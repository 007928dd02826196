/*
 * Reports an update request. Any response that arrives counts as success whatever its status code,
 * and only a transport failure calls onFailure.
 */
package app.api.callback

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Log.d("update", "success")
        onSuccess()
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.d("update", "failed")
        onFailure()
    }
}
