/*
 * Error handler with an empty body, so the message is dropped.
 */
package app.calls.viewmodel

internal object IgnoreErrorAction : (String) -> Unit {
    override fun invoke(error: String) {
    }
}
