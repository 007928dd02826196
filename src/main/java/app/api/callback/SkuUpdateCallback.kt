/*
 * Maps the SKU update call onto two lambdas, after logging the status code or the failure. A 200
 * with a body goes to onSuccess. Any other code, a missing body or a failed call goes to onError
 * with an empty message.
 */
package app.api.callback

import android.util.Log
import com.lorrevik.com.data.response.SubscriptionResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SkuUpdateCallback(
    private val onError: (error: String) -> Unit,
    private val onSuccess: (response: SubscriptionResponse) -> Unit
) : Callback<SubscriptionResponse> {

    override fun onResponse(
        call: Call<SubscriptionResponse>,
        response: Response<SubscriptionResponse>
    ) {
        Log.d("SubscriptionApiService", "sku update success, response code ${response.code()}")

        if (response.code() == 200 && response.body() != null)
            onSuccess(response.body()!!)
        else
            onError("")
    }

    override fun onFailure(call: Call<SubscriptionResponse>, t: Throwable) {
        Log.d("SubscriptionApiService", "sku update failed")
        onError("")
    }
}
