package app.api.callback

import v.g0

class GoogleTokenCallback(
    private val onResult: (String?, String?) -> Unit
) : y.d<g0> {

    override fun a(call: y.b_2<g0>, response: y.d0<g0>) {
        if (response.a.g == 200) {
            onResult("google_token_expired", null)
        } else {
            onResult(null, "error_in_backend")
        }
    }

    /**
     * A failure passes null and an empty error string.
     */
    override fun b(call: y.b_2<g0>, t: Throwable) {
        onResult(null, "")
    }
}
