/*
 * Handles a recording delete request. Both 200 and 400 count as success, and the log treats 400 as
 * a recording that was deleted already. Other statuses and transport failures call onFailure with
 * no details.
 */
package app.api.callback

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteCallCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val code = response.code()
        if (code == 200 || code == 400) {
            Log.d("CallService", "recording deleted or has been deleted already")
            onSuccess()
        } else {
            onFailure()
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.d("CallService", "fail to delete call")
        onFailure()
    }
}
