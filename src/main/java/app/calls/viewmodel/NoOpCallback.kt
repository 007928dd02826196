/*
 * Empty block, passed by UpdateCallAction as its update completion.
 */
package app.calls.viewmodel

internal object NoOpCallback : () -> Unit {
    override fun invoke() {
    }
}
