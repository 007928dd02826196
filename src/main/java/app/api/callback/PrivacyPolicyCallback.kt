package app.api.callback

import android.util.Log
import app.network.interceptor.ApiService
import app.util.crypto.sha256Hex
import com.lorrevik.com.utilities.SharePrefUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrivacyPolicyCallback(
    private val repository: ConsentRepository,
    private val onError: () -> Unit,
    private val onSuccess: () -> Unit
) : Callback<String> {

    /**
     * The value stored under "pp_sha256" is the SHA-256 hex of the body text. A null body is passed as the
     * text "null".
     */
    override fun onResponse(call: Call<String>, response: Response<String>) {
        if (!response.isSuccessful) {
            Log.d("ConsentApiService", "pp failed ${response.code()}")
            onError()
            return
        }
        SharePrefUtil.setString("pp_sha256", "${response.body()}".sha256Hex())
        // After the privacy policy hash is stored, fetch the terms of service.
        ApiService.create(true).getTermsOfService()
            .enqueue(TosConsentCallback({ onError() }, { onSuccess() }))
    }

    /**
     * A failure here skips the terms request, so onError fires only once.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        Log.d("ConsentApiService", "pp failed $t")
        onError()
    }
}
