/*
 * Turns the result of the active-SKU request into either onSuccess with the parsed SkuResponse or
 * onError with an empty message.
 */
package app.api.callback

import android.util.Log
import com.lorrevik.com.data.response.SkuResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SkuActiveCallback(
    private val onError: (error: String) -> Unit,
    private val onSuccess: (response: SkuResponse) -> Unit
) : Callback<SkuResponse> {

    override fun onResponse(call: Call<SkuResponse>, response: Response<SkuResponse>) {
        Log.d("SubscriptionApiService", "sku active success, response code ${response.code()}")

        // Success needs a 200, a body and a non-null trec field. A missing body or trec is
        // reported the same way as a failed status.
        if (response.code() == 200 && response.body() != null) {
            response.body()!!.let {
                if (it.trec != null)
                    onSuccess(it)
                else
                    onError("")
            }
        } else
            onError("")
    }

    override fun onFailure(call: Call<SkuResponse>, t: Throwable) {
        Log.d("SubscriptionApiService", "sku active failed")
        onError("")
    }
}
