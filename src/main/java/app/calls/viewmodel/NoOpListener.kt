/*
 * Zero-argument listener whose invoke body is empty.
 */
package app.calls.viewmodel

internal object NoOpListener : () -> Unit {
    override fun invoke() {
    }
}
