/*
 * Clears syncLoading, then maps a result to a syncErrorEvent code. A non-null response without an
 * error gives "google_token_expired", any error gives "error_in_backend", and two nulls post
 * nothing.
 */
package app.calls.viewmodel

import app.platform.Holder

internal class ShowTokenErrorAction(
    private val viewModel: MeetingEventsViewModel
) : (String?, String?) -> Unit {
    override fun invoke(response: String?, meetingEventError: String?) {
        viewModel.syncLoading.postValue(false)
        if (meetingEventError == null) {
            if (response != null) {
                viewModel.syncErrorEvent.postValue(Holder("google_token_expired"))
            }
        } else {
            viewModel.syncErrorEvent.postValue(Holder("error_in_backend"))
        }
    }
}
