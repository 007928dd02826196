package app.api.callback

import android.util.Log
import v.g0

class UpdateCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : y.d<g0> {

    /**
     * Any response counts as success, whatever its code. Only a failure calls onFailure.
     */
    override fun a(call: y.b_2<g0>, response: y.d0<g0>) {
        Log.d("update", "success")
        onSuccess()
    }

    override fun b(call: y.b_2<g0>, t: Throwable) {
        Log.d("update", "failed")
        onFailure()
    }
}
