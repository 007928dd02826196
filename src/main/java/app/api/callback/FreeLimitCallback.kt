package app.api.callback

import com.lorrevik.com.data.response.CallsResponse

class FreeLimitCallback(
    private val onResult: (Boolean?) -> Unit
) : y.d<CallsResponse> {

    override fun a(call: y.b_2<CallsResponse>, response: y.d0<CallsResponse>) {
        val body = response.b
        if (body != null) {
            onResult(body.atFreeLimit)
        }
    }

    /**
     * A failure reports true, the same value as being at the free limit.
     */
    override fun b(call: y.b_2<CallsResponse>, t: Throwable) {
        onResult(true)
    }
}
