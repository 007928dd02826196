/*
 * Empty block, passed by InsertMeetingEventAction as its insert completion.
 */
package app.calls.viewmodel

internal object NoOpUnitCallback : () -> Unit {
    override fun invoke() {
    }
}
