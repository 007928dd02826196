package app.api.callback

import android.util.Log
import b.j.a.f.w.v_2
import com.lorrevik.com.utilities.SharePrefUtil

class TosConsentCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : y.d<String> {

    /**
     * Stored under "tos_sha256" in the same way as the privacy value. A null body becomes the text
     * "null".
     */
    override fun a(call: y.b_2<String>, response: y.d0<String>) {
        SharePrefUtil.setString("tos_sha256", v_2.N0("${response.b}"))
        onSuccess()
    }

    override fun b(call: y.b_2<String>, t: Throwable) {
        Log.d("ConsentApiService", "tos failed $t")
        onFailure()
    }
}
