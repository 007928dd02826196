/*
 * Empty block, passed by DeleteMeetingEventAction as its delete completion.
 */
package app.calls.viewmodel

internal object NoOpBlock : () -> Unit {
    override fun invoke() {
    }
}
