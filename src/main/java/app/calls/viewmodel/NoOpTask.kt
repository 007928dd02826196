/*
 * Empty block, passed by SetUserLabelAction after its label update.
 */
package app.calls.viewmodel

internal object NoOpTask : () -> Unit {
    override fun invoke() {
    }
}
