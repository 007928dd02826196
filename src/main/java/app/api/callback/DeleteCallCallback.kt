package app.api.callback

import android.util.Log
import v.g0

class DeleteCallCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : y.d<g0> {

    override fun a(call: y.b_2<g0>, response: y.d0<g0>) {
        val code = response.a.g
        // 400 counts as success too, so deleting a recording that is already deleted still calls
        // onSuccess.
        if (code == 200 || code == 400) {
            Log.d("CallService", "recording deleted or has been deleted already")
            onSuccess()
        } else {
            onFailure()
        }
    }

    override fun b(call: y.b_2<g0>, t: Throwable) {
        Log.d("CallService", "fail to delete call")
        onFailure()
    }
}
