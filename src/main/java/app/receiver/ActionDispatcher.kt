package app.receiver

import android.os.Handler
import android.os.Looper

/**
 * Runs actions on the main thread: enqueue posts an action behind what is already queued there,
 * dispatch runs it at once when called on the main thread.
 */
class ActionDispatcher {
    private val handler = Handler(Looper.getMainLooper())

    fun enqueue(action: () -> Unit) {
        handler.post(action)
    }

    fun dispatch(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else handler.post(action)
    }
}
