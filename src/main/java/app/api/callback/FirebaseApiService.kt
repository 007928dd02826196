/*
 * Registers the device's FCM token with the backend, sending the stored session token as the
 * "token" header. The request is enqueued only when both tokens are non-empty; otherwise the case
 * is logged and neither callback runs. The nested callback maps the outcome of the call onto the
 * caller's two lambdas.
 */
package app.api.callback

import android.util.Log
import app.network.interceptor.ApiService
import com.lorrevik.com.data.request.FirebaseTokenRequest
import com.lorrevik.com.utilities.SharePrefUtil
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class FirebaseApiService {

    /**
     * Sends the FCM token to the backend
     */
    fun sendFirebaseToken(token: String?, onSuccess: () -> Unit, onError: () -> Unit) {
        val authToken = SharePrefUtil.getString("session_token")

        // Both tokens must not be empty
        if(authToken.isNotEmpty() && !token.isNullOrEmpty()) {
            val headerMap = HashMap<String, String>()
            headerMap["token"] = SharePrefUtil.getString("session_token")

            val body = FirebaseTokenRequest(token ?: "")
            ApiService.create(false).sendFirebaseToken(headerMap, body).enqueue(FirebaseTokenCallback(onError, onSuccess))
        }
        else
            Log.d("FirebaseApiService", "error  $token")
    }

    private class FirebaseTokenCallback(
        private val onError: () -> Unit,
        private val onSuccess: () -> Unit
    ) : Callback<ResponseBody> {

        /**
         * Any HTTP response counts as success, whatever its status code; only a failed call
         * reaches onError.
         */
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            onSuccess()
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            onError()
        }
    }
}
