/*
 * Stores a fingerprint of the fetched terms of service. On a successful status, the body text is
 * hashed with SHA-256 to hex and saved under "tos_sha256" before onSuccess runs.
 * PrivacyPolicyCallback chains to this class after it stores its own hash.
 */
package app.api.callback

import android.util.Log
import app.util.crypto.sha256Hex
import com.lorrevik.com.utilities.SharePrefUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TosConsentCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        if (!response.isSuccessful) {
            Log.d("ConsentApiService", "tos failed ${response.code()}")
            onFailure()
            return
        }
        SharePrefUtil.setString("tos_sha256", "${response.body()}".sha256Hex())
        onSuccess()
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        Log.d("ConsentApiService", "tos failed $t")
        onFailure()
    }
}
