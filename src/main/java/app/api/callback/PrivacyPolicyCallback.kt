package app.api.callback

import android.util.Log
import app.network.interceptor.ApiService
import b.j.a.f.w.v_2
import com.lorrevik.com.utilities.SharePrefUtil

class PrivacyPolicyCallback(
    private val repository: ConsentRepository,
    private val onError: () -> Unit,
    private val onSuccess: () -> Unit
) : y.d<String> {

    /**
     * The value stored under "pp_sha256" is v_2.N0 of the body text. A null body is passed as the
     * text "null".
     */
    override fun a(call: y.b_2<String>, response: y.d0<String>) {
        SharePrefUtil.setString("pp_sha256", v_2.N0("${response.b}"))
        // After the privacy policy hash is stored, fetch the terms of service.
        ApiService.create(true).getTermsOfService()
            .Y(TosConsentCallback({ onError() }, { onSuccess() }))
    }

    /**
     * A failure here skips the terms request, so onError fires only once.
     */
    override fun b(call: y.b_2<String>, t: Throwable) {
        Log.d("ConsentApiService", "pp failed $t")
        onError()
    }
}
