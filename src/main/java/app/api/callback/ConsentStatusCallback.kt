package app.api.callback

import v.g0

class ConsentStatusCallback(
    private val onError: (String) -> Unit,
    private val onSuccess: () -> Unit
) : y.d<g0> {

    override fun a(call: y.b_2<g0>, response: y.d0<g0>) {
        // Any code other than 200, and any failure, calls onError with an empty message.
        if (response.a.g == 200) {
            onSuccess()
        } else {
            onError("")
        }
    }

    override fun b(call: y.b_2<g0>, t: Throwable) {
        onError("")
    }
}
