/*
 * Holds a single-method message listener interface and one shared nullable message.
 */
package app.network.interceptor

class Callbacks {
    interface Listener {
        fun onMessage(message: String)
    }

    companion object {
        var message: String? = null
    }
}
