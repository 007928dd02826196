/*
 * Zero-argument block whose body does nothing when invoked.
 */
package app.calls.viewmodel

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
