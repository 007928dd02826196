package app.api.callback

import com.lorrevik.com.data.response.GoogleAuthResponse

class GoogleAuthCallback(
    private val onResult: (Any?, Any?) -> Unit
) : y.d<GoogleAuthResponse> {

    /**
     * The second argument is a code: the response code when it is not 200, and 0 for a null body
     * or a failure.
     */
    override fun a(call: y.b_2<GoogleAuthResponse>, response: y.d0<GoogleAuthResponse>) {
        when (response.a.g) {
            200 -> {
                val body = response.b
                if (body != null) {
                    onResult(body, null)
                } else {
                    onResult(null, 0)
                }
            }
            else -> onResult(null, response.a.g)
        }
    }

    override fun b(call: y.b_2<GoogleAuthResponse>, t: Throwable) {
        onResult(null, 0)
    }
}
