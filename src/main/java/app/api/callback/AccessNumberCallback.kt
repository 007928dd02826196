/*
 * Adapts a Retrofit callback for access-number requests into two lambdas. onSuccess receives the
 * response's list, which may be null. onError covers failed calls and any non-200 code.
 */
package app.api.callback

import com.lorrevik.com.data.AccessNumber
import com.lorrevik.com.data.response.AccessNumberResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes the access numbers of a successful response on, otherwise reports an error
 */
class AccessNumberCallback(
    private val onError: () -> Unit,
    private val onSuccess: (List<AccessNumber>?) -> Unit
) : Callback<AccessNumberResponse> {

    override fun onResponse(
        call: Call<AccessNumberResponse>,
        response: Response<AccessNumberResponse>
    ) {
        if(response.code() == 200)
            // A 200 with no body calls neither lambda.
            response.body()?.let { onSuccess(it.accessNumbers) }
        else
            onError()
    }

    override fun onFailure(call: Call<AccessNumberResponse>, t: Throwable) {
        onError()
    }
}
